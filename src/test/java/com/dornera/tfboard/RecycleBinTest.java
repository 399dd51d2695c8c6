/*
 * Fills the recycle bin with two photos and a video deleted from their albums. It then restores
 * one photo, deletes the video for good and clears the rest. It checks that a restored photo goes
 * back into its album and count, and that deleting a video for good removes its hidden file beside
 * the original.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.dornera.tfboard.activity.CollapseGalleryPreviewActivity;
import com.dornera.tfboard.activity.CollapseVideoPreviewActivity;
import com.dornera.tfboard.activity.CustomGalleryActivity;
import com.dornera.tfboard.activity.CustomVideoActivity;
import com.dornera.tfboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /** Answers the bin's latest dialog with yes. */
    static void confirm() {
        // Answers yes, then idles the main looper so the result shows before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Vault.idle();
    }

    /**
     * Always takes item 0: each delete removes that row, so the loop ends once the grid is empty.
     */
    static void deleteAll(android.app.Activity album) {
        AdapterView<?> grid = album.findViewById(R.id.gridPreviewGallery);
        while (grid.getCount() > 0) {
            Vault.clickItem(grid, 0);
            album.findViewById(R.id.tvFileDelete).performClick();
        }
    }

    @Test
    public void restoresDeletesForGoodAndClears() throws Exception {
        Vault.place("DCIM/a.jpg");
        Vault.place("DCIM/b.jpg");
        File clip = Vault.place("Movies/clip.mp4");
        MainActivity main = Vault.start();
        CollapseGalleryPreviewActivity photos = Vault.openNewAlbum(main, R.id.fabPhotos, "Trip", CollapseGalleryPreviewActivity.class);
        Vault.pick(photos, Vault.openPicker(photos, CustomGalleryActivity.class), "a.jpg", "b.jpg");
        deleteAll(photos);
        CollapseVideoPreviewActivity videos = Vault.openNewAlbum(main, R.id.fabVideos, "Clips", CollapseVideoPreviewActivity.class);
        Vault.pick(videos, Vault.openPicker(videos, CustomVideoActivity.class), "clip.mp4");
        deleteAll(videos);
        // A video is hidden beside its original as "." + name + ".nomedia" and stays there after
        // the album delete, while its row sits in the bin.
        File hiddenClip = new File(clip.getParent(), ".clip.mp4.nomedia");
        assertTrue(hiddenClip.exists());

        main.findViewById(R.id.tabRecycleBin).performClick();
        Vault.idle();
        RecyclerView bin = Vault.grid(main, R.id.recyclerBin);
        assertEquals(3, bin.getAdapter().getItemCount());
        // The two photos come first and the video last.
        assertEquals("PHOTOS", Vault.text(bin.getChildAt(0), R.id.tvdiscount_details));
        assertEquals("VIDEOS", Vault.text(bin.getChildAt(2), R.id.tvdiscount_details));

        bin.getChildAt(0).findViewById(R.id.iv_row_restore).performClick();
        confirm();
        assertEquals(2, Vault.grid(main, R.id.recyclerBin).getAdapter().getItemCount());
        main.findViewById(R.id.tabHome).performClick();
        Vault.idle();
        // The photo album's count is back to "1".
        assertEquals("1", Vault.text(Vault.cell(main, 0), R.id.tv_folder_count));
        // A new preview built from the same intent rereads the album and finds the restored photo.
        CollapseGalleryPreviewActivity again = Robolectric.buildActivity(CollapseGalleryPreviewActivity.class, photos.getIntent()).setup().get();
        assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.gridPreviewGallery)).getCount());

        main.findViewById(R.id.tabRecycleBin).performClick();
        Vault.idle();
        bin = Vault.grid(main, R.id.recyclerBin);
        // After the restore, the video is the second row.
        bin.getChildAt(1).findViewById(R.id.iv_row_delete).performClick();
        confirm();
        assertFalse(hiddenClip.exists());
        assertEquals(1, Vault.grid(main, R.id.recyclerBin).getAdapter().getItemCount());

        // Clear all empties the bin with no confirm() call before the check.
        main.findViewById(R.id.tvClearAll).performClick();
        assertEquals(0, Vault.grid(main, R.id.recyclerBin).getAdapter().getItemCount());
    }
}
