/*
 * Runs a photo album through the gallery picker. Only image files are listed, and Done with
 * nothing chosen is refused. Picked photos move into the cache directory, unhide puts one back,
 * and delete sends one to the recycle bin with its original path. It also checks that a second
 * file with the same name does not overwrite the first, and that unhide waits while a folder
 * stands at the old path.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dornera.tfboard.activity.CollapseGalleryPreviewActivity;
import com.dornera.tfboard.activity.CustomGalleryActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Trash_Model;
import com.dornera.tfboard.views.CustomGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void hidesUnhidesAndDeletesPhotos() throws Exception {
        File a = Vault.place("DCIM/a.jpg");
        File b = Vault.place("DCIM/b.png");
        Vault.place("DCIM/notes.txt");
        MainActivity main = Vault.start();
        CollapseGalleryPreviewActivity album = Vault.openNewAlbum(main, R.id.fabPhotos, "Trip", CollapseGalleryPreviewActivity.class);
        CustomGalleryActivity picker = Vault.openPicker(album, CustomGalleryActivity.class);
        CustomGridView grid = album.findViewById(R.id.gridPreviewGallery);
        // Opening the picker leaves no .temp_tmp entry in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".temp_tmp").exists());

        // notes.txt is left out, so the picker lists 2 of the 3 files placed.
        assertEquals(2, ((android.widget.GridView) picker.findViewById(R.id.gridPicker)).getCount());
        picker.findViewById(R.id.btnPickerDone).performClick();
        assertEquals("Please select at least one item", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        Vault.pick(album, picker, "a.jpg", "b.png");

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(new File(album.getCacheDir(), "a.jpg").exists());
        assertEquals(2, grid.getCount());
        assertEquals("2 files were encrypted and moved to SBoard Vault",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvEncryptMessage)).getText().toString());

        Vault.clickItem(grid, Vault.row(grid, "a.jpg"));
        assertEquals(View.VISIBLE, CollapseGalleryPreviewActivity.bottomMenu.getVisibility());
        album.findViewById(R.id.tvFileUnhide).performClick();
        assertTrue(a.exists());
        assertFalse(new File(album.getCacheDir(), "a.jpg").exists());
        assertEquals(1, grid.getCount());
        // Unhiding ends the selection, so the bottom menu is hidden again.
        assertEquals(View.GONE, CollapseGalleryPreviewActivity.bottomMenu.getVisibility());

        Vault.clickItem(grid, 0);
        album.findViewById(R.id.tvFileDelete).performClick();
        assertEquals(0, grid.getCount());
        List<Trash_Model> bin = new DatabaseHandler(main).getRecycleBin_FileList();
        assertEquals(1, bin.size());
        // In a bin row, the file id field holds the type and the album-name field holds the file's
        // original path.
        assertEquals("PHOTOS", bin.get(0).getKEY_TRASH_FILE_ID());
        assertEquals(b.getPath(), bin.get(0).getKEY_TRASH_ALBUM_NAME());

        // A second b.png, from another folder, is kept beside the first.
        File b2 = Vault.place("Camera/b.png");
        Vault.pick(album, Vault.openPicker(album, CustomGalleryActivity.class), "b.png");
        // place writes each file's relative path as its content, so cache/b.png still holding
        // "DCIM/b.png" shows that the new b.png did not overwrite it.
        assertEquals("DCIM/b.png", new String(Files.readAllBytes(new File(album.getCacheDir(), "b.png").toPath())));
        assertTrue(b2.mkdir());
        Vault.clickItem(grid, 0);
        album.findViewById(R.id.tvFileUnhide).performClick();
        // A folder at b2's path keeps the file hidden and its row in place.
        assertEquals(1, grid.getCount());
        assertTrue(b2.delete());
        Vault.clickItem(grid, 0);
        album.findViewById(R.id.tvFileUnhide).performClick();
        assertEquals(0, grid.getCount());
        // Once the way is free, the right file comes back: Camera/b.png, with its own content.
        assertEquals("Camera/b.png", new String(Files.readAllBytes(b2.toPath())));
    }
}
