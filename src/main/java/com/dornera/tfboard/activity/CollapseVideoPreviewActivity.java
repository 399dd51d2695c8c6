package com.dornera.tfboard.activity;

import android.os.Bundle;
import android.view.View;

import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.utill.Utill;

import java.io.File;
import java.util.List;

/**
 * A videos album: the photos screen, but videos are hidden in place as parent/.name.nomedia, so
 * unhide renames them back to their stored path.
 */
public class CollapseVideoPreviewActivity extends CollapseGalleryPreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomunhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowVideo(adapter.getSelected());
            }
        });
    }

    // The row is removed only when the rename succeeds.
    private void ShowVideo(List<AlbumFiles> list) {
        for (AlbumFiles item : list) {
            File from = Utill.hiddenFile(item.getKEY_ALBUM_FILE_NAME(), item.getKEY_ALBUM_FILE_IMAGE_URI());
            if (from.renameTo(new File(item.getKEY_ALBUM_FILE_NAME()))) {
                db.deleteAlbumFiles(item.getKEY_ALBUM_FILE_TYPE(), item.getKEY_ALBUM_ID());
            }
        }
        refreshData();
    }
}
