/*
 * Calls DatabaseHandler straight from the application context, with no screen involved, and makes
 * a new handler for each test instance. The tests pin down how addAlbumFiles treats rows whose
 * files cannot be moved, what deleting an album leaves behind, and how copyFileOrDirectory moves a
 * folder tree.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Album;
import com.dornera.tfboard.model.AlbumFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);

    @Test
    public void aFileThatCannotBeHiddenAddsNoRow() throws Exception {
        db.addAlbum(new Album("VIDEOS", "Clips", "", "0", "true", "false"));
        File clip = Vault.place("Movies/clip.mp4");
        // Only clip.mp4 exists on disk; the two "gone" rows point at missing files, and one of
        // them is also typed PHOTOS.
        db.addAlbumFiles(Arrays.asList(
                new AlbumFiles("VIDEOS", "gone.mp4", clip.getParent() + "/gone.mp4", "true", "false", "1"),
                new AlbumFiles("PHOTOS", "gone.jpg", clip.getParent() + "/gone.jpg", "true", "false", "1"),
                new AlbumFiles("VIDEOS", "clip.mp4", clip.getPath(), "true", "false", "1")));
        // A row whose file fails shows the "Error" toast and is not added, so album 1 ends with
        // one file and a count of "1", not "3".
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAlbumFileList(1).size());
        assertEquals("1", db.getAll_Album().get(0).getKEY_ALBUM_FILE_COUNT());
    }

    @Test
    public void deleteAlbumKeepsItsFilesAndTheCountCountsEveryAlbum() throws Exception {
        db.addAlbum(new Album("APPS", "Social", "", "0", "true", "false"));
        db.addAlbum(new Album("APPS", "Games", "", "0", "true", "false"));
        // The last argument is the album id: Chat goes to album 1 and Chess to album 2.
        db.addAlbumFiles(Collections.singletonList(new AlbumFiles("APPS", "Chat", "com.example.chat", "true", "false", "1")));
        db.addAlbumFiles(Collections.singletonList(new AlbumFiles("APPS", "Chess", "com.example.chess", "true", "false", "2")));
        assertEquals(2, db.getAlbumCount());
        db.deleteAlbum(db.getAll_Album().get(0));
        assertEquals(1, db.getAll_Album().size());
        assertEquals("Games", db.getAll_Album().get(0).getKEY_ALBUM_NAME());
        // The album list drops to one while getAlbumCount stays 2, so the count follows the two
        // file rows, which deleteAlbum leaves in place.
        assertEquals(2, db.getAlbumCount());
    }

    @Test
    public void copyFileOrDirectoryMovesTheTreeUnderTheTarget() throws Exception {
        File a = Vault.place("From/Tree/a.txt");
        File b = Vault.place("From/Tree/Sub/b.txt");
        // Three levels up from From/Tree/a.txt is the folder holding From, so the target is a
        // sibling named To.
        File target = new File(a.getParentFile().getParentFile().getParentFile(), "To");
        // The source folder Tree lands inside To as To/Tree, with Sub included, and the originals
        // are gone afterwards, so this is a move.
        DatabaseHandler.copyFileOrDirectory(a.getParent(), target.getPath());
        assertTrue(new File(target, "Tree/a.txt").exists());
        assertTrue(new File(target, "Tree/Sub/b.txt").exists());
        assertFalse(a.exists());
        assertFalse(b.exists());
    }
}
