/*
 * Hides, unhides and deletes plain files in a files album, both through the bottom menu after a
 * tap and through the popup after a long press. Hidden files sit in the album's cache directory
 * under their own names. Unhide refuses to bring a file back while a folder takes up its old path.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dornera.tfboard.activity.CollapseFilePreviewActivity;
import com.dornera.tfboard.activity.CustomFileActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.views.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /** A long press on the row opens the popup; its button is pressed. */
    static void popup(Activity album, int position, int button) {
        AdapterView<?> list = album.findViewById(R.id.gridPreviewGallery);
        // Calls the long-click listener directly with a freshly built row view; the popup it opens
        // is then the latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void hidesUnhidesAndDeletesFiles() throws Exception {
        File a = Vault.place("Docs/a.txt");
        File b = Vault.place("Docs/b.pdf");
        MainActivity main = Vault.start();
        CollapseFilePreviewActivity album = Vault.openNewAlbum(main, R.id.fabFiles, "Papers", CollapseFilePreviewActivity.class);
        CustomListView list = album.findViewById(R.id.gridPreviewGallery);
        Vault.pick(album, Vault.openPicker(album, CustomFileActivity.class), "a.txt", "b.pdf");
        assertFalse(a.exists());
        // Hiding moves each file out of Docs into the cache directory and keeps its name.
        assertTrue(new File(album.getCacheDir(), "a.txt").exists());
        assertTrue(new File(album.getCacheDir(), "b.pdf").exists());
        assertEquals(2, list.getCount());

        // While a folder stands where a.txt was, unhide keeps it in the album.
        assertTrue(a.mkdir());
        Vault.clickItem(list, Vault.row(list, "a.txt"));
        album.findViewById(R.id.tvFileUnhide).performClick();
        // The row stays while the folder blocks the way back.
        assertEquals(2, list.getCount());
        assertTrue(a.delete());
        Vault.clickItem(list, Vault.row(list, "a.txt"));
        assertEquals(View.VISIBLE, CollapseFilePreviewActivity.bottomMenu.getVisibility());
        album.findViewById(R.id.tvFileUnhide).performClick();
        // With the path free, a.txt returns as a file and its row leaves the album.
        assertTrue(a.isFile());
        assertEquals(1, list.getCount());

        File c = Vault.place("Docs/c.txt");
        Vault.pick(album, Vault.openPicker(album, CustomFileActivity.class), "c.txt");
        assertEquals(2, list.getCount());
        // Delete from the popup removes the cache copy as well, and c.txt does not come back at
        // its old path.
        popup(album, Vault.row(list, "c.txt"), R.id.tvFileDelete);
        assertFalse(c.exists());
        assertFalse(new File(album.getCacheDir(), "c.txt").exists());
        assertEquals(1, list.getCount());

        assertTrue(b.mkdir());
        // The popup's unhide follows the same rule: it is blocked by a folder at b.pdf's path and
        // goes through once that folder is gone.
        popup(album, Vault.row(list, "b.pdf"), R.id.tvFileUnhide);
        assertEquals(1, list.getCount());
        assertTrue(b.delete());
        popup(album, Vault.row(list, "b.pdf"), R.id.tvFileUnhide);
        assertTrue(b.isFile());
        assertEquals(0, list.getCount());
    }
}
