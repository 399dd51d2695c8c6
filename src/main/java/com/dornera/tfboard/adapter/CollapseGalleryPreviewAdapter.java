/*
 * A BaseAdapter over a list the caller owns. getView inflates itemLayout for each new view, calls
 * bind to fill in the content, then sets the selection marker from isSeleted. changeSelection
 * flips an item's flag and updates both the cell's marker and the screen's static bottom menu, and
 * getSelected collects the flagged items for the screen's actions. Subclasses override itemLayout,
 * bind and bottomMenu.
 */
package com.dornera.tfboard.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornera.tfboard.R;
import com.dornera.tfboard.activity.CollapseGalleryPreviewActivity;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.utill.Utill;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xyz.neocrux.suziloader.SuziLoader;

/**
 * Grid of an album's hidden photos or videos. In multiple-pick mode a tap toggles an item's
 * selection, and the screen's bottom menu shows while anything is selected.
 */
public class CollapseGalleryPreviewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater infalter;
    /**
     * The caller's list is held by reference, and the selection flags live on its items.
     */
    List<AlbumFiles> data;
    ImageLoader imageLoader;
    /**
     * False by default; until setMultiplePick(true) is called, changeSelection does nothing.
     */
    boolean isActionMultiplePick;

    public CollapseGalleryPreviewAdapter(Context context, List<AlbumFiles> data, ImageLoader imageLoader) {
        this.mContext = context;
        this.infalter = LayoutInflater.from(context);
        this.data = data;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlbumFiles getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Scans the whole list on every call, so each tap in changeSelection costs one full pass.
     */
    public List<AlbumFiles> getSelected() {
        List<AlbumFiles> selected = new ArrayList<>();
        for (AlbumFiles item : data) {
            if (item.isSeleted) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void changeSelection(View v, int position) {
        if (!isActionMultiplePick) {
            return;
        }
        AlbumFiles item = data.get(position);
        item.isSeleted = !item.isSeleted;
        // v must be the cell that contains ivSelected.
        v.findViewById(R.id.ivSelected).setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
        // Visibility is worked out again from all items: with two selected and one untapped, the
        // menu stays; when the last one is untapped, it goes.
        bottomMenu().setVisibility(getSelected().isEmpty() ? View.GONE : View.VISIBLE);
    }

    CardView bottomMenu() {
        return CollapseGalleryPreviewActivity.bottomMenu;
    }

    int itemLayout() {
        return R.layout.gallery_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = infalter.inflate(itemLayout(), parent, false);
        }
        AlbumFiles item = data.get(position);
        bind(convertView, item, position);
        // Set on every call, because a recycled view still carries the previous item's marker.
        convertView.findViewById(R.id.ivSelected).setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
        return convertView;
    }

    // Photos show their copy under the cache directory; videos, hidden in place as
    // parent/.name.nomedia, show a thumbnail of that file.
    void bind(View view, AlbumFiles item, int position) {
        ImageView thumb = view.findViewById(R.id.ivThumb);
        String name = item.getKEY_ALBUM_FILE_IMAGE_URI();
        // Only the exact value "VIDEOS" takes this branch; any other id is shown as a photo.
        if (item.getKEY_ALBUM_FILE_ID().equals("VIDEOS")) {
            // Replaces whatever the recycled cell showed before the loader is asked for a
            // thumbnail.
            thumb.setImageResource(R.drawable.no_media);
            new SuziLoader().with(mContext).
                    load(Utill.hiddenFile(item.getKEY_ALBUM_FILE_NAME(), name).getPath()).
                    into(thumb).
                    type("mini").
                    show();
        } else {
            imageLoader.displayImage("file://" + mContext.getCacheDir() + "/" + name, thumb);
        }
    }
}
