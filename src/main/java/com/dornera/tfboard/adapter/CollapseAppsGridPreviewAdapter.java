package com.dornera.tfboard.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornera.tfboard.R;
import com.dornera.tfboard.activity.CollapseAppPreviewActivity;
import com.dornera.tfboard.model.AlbumFiles;

import java.util.List;

/**
 * Grid of an album's locked apps: icon and label. The screen sets no item listener, so each
 * cell's own click toggles its selection.
 */
public class CollapseAppsGridPreviewAdapter extends CollapseGalleryPreviewAdapter {

    public CollapseAppsGridPreviewAdapter(Context context, List<AlbumFiles> data, ImageLoader imageLoader) {
        super(context, data, imageLoader);
        setMultiplePick(true);
    }

    @Override
    CardView bottomMenu() {
        return CollapseAppPreviewActivity.bottomMenu;
    }

    @Override
    int itemLayout() {
        return R.layout.app_grid_item;
    }

    // The file name holds the package, the image uri the app's label.
    @Override
    void bind(View view, AlbumFiles item, final int position) {
        ImageView icon = view.findViewById(R.id.ivThumb);
        try {
            icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(item.getKEY_ALBUM_FILE_NAME()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.app_thumbnail);
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getKEY_ALBUM_FILE_IMAGE_URI());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelection(v, position);
            }
        });
    }
}
