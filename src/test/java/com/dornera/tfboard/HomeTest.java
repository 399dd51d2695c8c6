/*
 * Covers the home grid: the new-album dialog rejects an empty name, and each album type shows its
 * own thumbnail and a count of zero. Rename trims the name. Tapping a cell opens the preview
 * activity for its type, with the title, TYPE and ID extras.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dornera.tfboard.activity.CollapseGalleryPreviewActivity;
import com.dornera.tfboard.activity.CollapseVideoPreviewActivity;
import com.dornera.tfboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Robolectric's shadow records the resource a drawable was made from, so the thumbnail can be
     * compared with an R.drawable id.
     */
    static int thumbnail(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.iv_folder_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void createsRenamesAndOpensAlbums() {
        MainActivity main = Vault.start();
        Dialog dialog = Vault.newAlbumDialog(main, R.id.fabFolder);
        // An empty name shows a toast and leaves the dialog open, so no album is added.
        Vault.submit(dialog, "");
        assertEquals("Please enter Album Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        Vault.submit(Vault.newAlbumDialog(main, R.id.fabPhotos), "Trip");
        Vault.submit(Vault.newAlbumDialog(main, R.id.fabVideos), "Clips");

        // There are two albums, not three, because the rejected empty name added none.
        assertEquals(2, Vault.grid(main, R.id.recyclerHome).getAdapter().getItemCount());
        View photos = Vault.cell(main, 0);
        View videos = Vault.cell(main, 1);
        assertEquals("Trip", Vault.text(photos, R.id.tv_folder_name));
        assertEquals("0", Vault.text(photos, R.id.tv_folder_count));
        assertEquals(R.drawable.photos, thumbnail(photos));
        assertEquals("Clips", Vault.text(videos, R.id.tv_folder_name));
        assertEquals("0", Vault.text(videos, R.id.tv_folder_count));
        assertEquals(R.drawable.videos_grid, thumbnail(videos));

        // The menu dot opens the rename dialog, which also refuses an empty name.
        photos.findViewById(R.id.ivMenuDot).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        Vault.submit(rename, "");
        assertTrue(rename.isShowing());
        // The name is stored trimmed: " Holiday " becomes "Holiday".
        Vault.submit(rename, " Holiday ");
        assertEquals("Holiday", Vault.text(Vault.cell(main, 0), R.id.tv_folder_name));

        Vault.cell(main, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CollapseGalleryPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Holiday", open.getStringExtra("title"));
        assertEquals("PHOTOS", open.getStringExtra("TYPE"));
        // The preview takes its action bar title from the title extra.
        CollapseGalleryPreviewActivity album = Robolectric.buildActivity(CollapseGalleryPreviewActivity.class, open).setup().get();
        assertEquals("Holiday", album.getSupportActionBar().getTitle().toString());

        Vault.cell(main, 1).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals("VIDEOS", open.getStringExtra("TYPE"));
        // The second album saved gets id 2, passed as a string.
        assertEquals("2", open.getStringExtra("ID"));
        // Only checks that the video preview sets up from these extras without failing.
        Robolectric.buildActivity(CollapseVideoPreviewActivity.class, open).setup();
    }
}
