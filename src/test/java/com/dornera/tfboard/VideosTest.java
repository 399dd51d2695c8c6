/*
 * Robolectric test of a video album. It places two videos and a JPEG on external storage, makes a
 * video album from Home, and expects the picker to list only the two videos. Picking them hides
 * both files, unhide restores one, and delete removes the other from the grid while its hidden
 * file stays on disk and one VIDEOS entry goes to the recycle bin.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornera.tfboard.activity.CollapseVideoPreviewActivity;
import com.dornera.tfboard.activity.CustomVideoActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Trash_Model;
import com.dornera.tfboard.views.CustomGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Test
    public void hidesUnhidesAndDeletesVideos() throws Exception {
        File one = Vault.place("Movies/one.mp4");
        File two = Vault.place("Movies/two.mp4");
        Vault.place("Movies/cover.jpg");
        MainActivity main = Vault.start();
        CollapseVideoPreviewActivity album = Vault.openNewAlbum(main, R.id.fabVideos, "Clips", CollapseVideoPreviewActivity.class);
        CustomVideoActivity picker = Vault.openPicker(album, CustomVideoActivity.class);
        // cover.jpg sits in the same folder but is not counted, so the picker lists videos only.
        assertEquals(2, ((android.widget.GridView) picker.findViewById(R.id.gridPicker)).getCount());
        Vault.pick(album, picker, "one.mp4", "two.mp4");

        // A hidden video keeps its folder and gains a leading dot and a ".nomedia" suffix, for
        // example one.mp4 becomes .one.mp4.nomedia.
        File hiddenOne = new File(one.getParent(), ".one.mp4.nomedia");
        File hiddenTwo = new File(two.getParent(), ".two.mp4.nomedia");
        assertFalse(one.exists());
        assertTrue(hiddenOne.exists());
        assertTrue(hiddenTwo.exists());
        CustomGridView grid = album.findViewById(R.id.gridPreviewGallery);
        assertEquals(2, grid.getCount());

        // The row is looked up by name because the grid's order is not fixed by the test.
        Vault.clickItem(grid, Vault.row(grid, "one.mp4"));
        album.findViewById(R.id.tvFileUnhide).performClick();
        assertTrue(one.exists());
        assertFalse(hiddenOne.exists());
        assertEquals(1, grid.getCount());

        // After the unhide, two.mp4 is the only row left, so index 0 selects it.
        Vault.clickItem(grid, 0);
        album.findViewById(R.id.tvFileDelete).performClick();
        assertEquals(0, grid.getCount());
        // Deleting keeps the hidden file on disk; only the grid row goes, and one entry is added
        // to the recycle bin.
        assertTrue(hiddenTwo.exists());
        List<Trash_Model> bin = new DatabaseHandler(main).getRecycleBin_FileList();
        assertEquals(1, bin.size());
        assertEquals("VIDEOS", bin.get(0).getKEY_TRASH_FILE_ID());
    }
}
