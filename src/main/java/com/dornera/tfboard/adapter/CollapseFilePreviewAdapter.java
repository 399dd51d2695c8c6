/*
 * Shows an album's hidden files as list rows with a fixed icon and the stored name. It reuses the
 * parent adapter's inflating, selection marker and bottom-menu logic, and the folder adapter
 * changes only the icon and the menu.
 */
package com.dornera.tfboard.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornera.tfboard.R;
import com.dornera.tfboard.activity.CollapseFilePreviewActivity;
import com.dornera.tfboard.model.AlbumFiles;

import java.util.List;

/**
 * List of an album's hidden files: the file icon and the base name, with the gallery's selection.
 */
public class CollapseFilePreviewAdapter extends CollapseGalleryPreviewAdapter {

    public CollapseFilePreviewAdapter(Context context, List<AlbumFiles> data, ImageLoader imageLoader) {
        super(context, data, imageLoader);
    }

    @Override
    CardView bottomMenu() {
        return CollapseFilePreviewActivity.bottomMenu;
    }

    @Override
    int itemLayout() {
        return R.layout.file_list_item;
    }

    /**
     * A hook, so the folder adapter swaps the drawable without overriding bind.
     */
    int icon() {
        return R.drawable.page_preview;
    }

    /**
     * No thumbnail is loaded; the image-uri field holds the name that is shown.
     */
    @Override
    void bind(View view, AlbumFiles item, int position) {
        ((ImageView) view.findViewById(R.id.ivThumb)).setImageResource(icon());
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getKEY_ALBUM_FILE_IMAGE_URI());
    }
}
