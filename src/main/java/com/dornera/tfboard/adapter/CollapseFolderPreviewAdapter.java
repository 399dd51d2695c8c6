/*
 * The file list adapter with a folder icon, reporting selection to the folder screen's bottom menu
 * instead of the file screen's.
 */
package com.dornera.tfboard.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornera.tfboard.R;
import com.dornera.tfboard.activity.CollapseFolderPreviewActivity;
import com.dornera.tfboard.model.AlbumFiles;

import java.util.List;

/**
 * List of an album's hidden folders: the folder icon and the base name.
 */
public class CollapseFolderPreviewAdapter extends CollapseFilePreviewAdapter {

    public CollapseFolderPreviewAdapter(Context context, List<AlbumFiles> data, ImageLoader imageLoader) {
        super(context, data, imageLoader);
    }

    /**
     * changeSelection shows or hides whatever this returns, so each adapter points at its own
     * screen's static menu.
     */
    @Override
    CardView bottomMenu() {
        return CollapseFolderPreviewActivity.bottomMenu;
    }

    @Override
    int icon() {
        return R.drawable.new_folder_yellow;
    }
}
