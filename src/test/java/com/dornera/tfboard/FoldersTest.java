/*
 * Folders in a folders album are hidden by renaming each one beside itself, in the same "." + name
 * + ".nomedia" form that Utill.hiddenFile builds, with the contents kept. Unhide renames a folder
 * back, and popup delete removes what is inside. Bottom-menu delete only drops the row, and the
 * folder then waits in the recycle bin, typed FOLDER, until it is deleted there.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dornera.tfboard.activity.CollapseFolderPreviewActivity;
import com.dornera.tfboard.activity.CustomFolderActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.views.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Test
    public void hidesUnhidesAndDeletesFolders() throws Exception {
        // place returns the file; its parent is the folder that gets picked.
        File summer = Vault.place("Pics/Summer/x.jpg").getParentFile();
        File winter = Vault.place("Pics/Winter/y.jpg").getParentFile();
        File autumn = Vault.place("Pics/Autumn/z.jpg").getParentFile();
        MainActivity main = Vault.start();
        CollapseFolderPreviewActivity album = Vault.openNewAlbum(main, R.id.fabFolder, "Seasons", CollapseFolderPreviewActivity.class);
        CustomListView list = album.findViewById(R.id.gridPreviewGallery);
        Vault.pick(album, Vault.openPicker(album, CustomFolderActivity.class), "Summer", "Winter", "Autumn");

        // For example, Pics/Summer is hidden as Pics/.Summer.nomedia.
        File hiddenSummer = new File(summer.getParent(), ".Summer.nomedia");
        File hiddenWinter = new File(winter.getParent(), ".Winter.nomedia");
        File hiddenAutumn = new File(autumn.getParent(), ".Autumn.nomedia");
        assertFalse(summer.exists());
        assertTrue(new File(hiddenSummer, "x.jpg").exists());
        assertTrue(hiddenWinter.isDirectory());
        assertEquals(3, list.getCount());

        Vault.clickItem(list, Vault.row(list, "Summer"));
        album.findViewById(R.id.tvFileUnhide).performClick();
        assertTrue(new File(summer, "x.jpg").exists());
        assertEquals(2, list.getCount());

        FilesTest.popup(album, Vault.row(list, "Winter"), R.id.tvFileDelete);
        // Delete from the popup removes the hidden folder's contents at once.
        assertFalse(new File(hiddenWinter, "y.jpg").exists());
        assertEquals(1, list.getCount());

        Vault.clickItem(list, Vault.row(list, "Autumn"));
        album.findViewById(R.id.tvFileDelete).performClick();
        assertEquals(0, list.getCount());
        // The bottom-menu delete left z.jpg on disk inside the hidden folder.
        assertTrue(new File(hiddenAutumn, "z.jpg").exists());

        main.findViewById(R.id.tabRecycleBin).performClick();
        // Idles the main looper so the bin's list is filled before it is read.
        Vault.idle();
        RecyclerView bin = Vault.grid(main, R.id.recyclerBin);
        assertEquals("FOLDER", Vault.text(bin.getChildAt(0), R.id.tvdiscount_details));
        bin.getChildAt(0).findViewById(R.id.iv_row_delete).performClick();
        RecycleBinTest.confirm();
        // Deleting from the bin is what finally removes the contents.
        assertFalse(new File(hiddenAutumn, "z.jpg").exists());
        assertEquals(0, bin.getAdapter().getItemCount());
    }
}
