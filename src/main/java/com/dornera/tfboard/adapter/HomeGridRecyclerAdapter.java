/*
 * Binds album records to grid cells on the home screen, each showing a name, a count and a
 * thumbnail chosen by album type. Tapping a cell opens the preview activity for that type and
 * passes the album's title, ID and type plus an empty selection bundle, then closes the shared
 * floating action menu. The options icon on a cell opens a rename dialog. That dialog writes the
 * new name through DatabaseHandler and then reloads HomeFragment in MainActivity, so the grid is
 * rebuilt rather than patched in place.
 */
package com.dornera.tfboard.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionMenu;
import com.dornera.tfboard.R;
import com.dornera.tfboard.activity.CollapseAppPreviewActivity;
import com.dornera.tfboard.activity.CollapseFilePreviewActivity;
import com.dornera.tfboard.activity.CollapseFolderPreviewActivity;
import com.dornera.tfboard.activity.CollapseGalleryPreviewActivity;
import com.dornera.tfboard.activity.CollapseVideoPreviewActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.fragment.HomeFragment;
import com.dornera.tfboard.model.Album;

import java.util.ArrayList;
import java.util.List;

public class HomeGridRecyclerAdapter extends RecyclerView.Adapter<HomeGridRecyclerAdapter.ViewHolder> {

    /**
     * Backing list read by position in bind, getItemCount and getItem; the constructor keeps the
     * caller's list reference, so outside changes appear only after a notify call.
     */
    List<Album> album;
    /**
     * Layout resource inflated for every cell, so the same adapter can drive different cell
     * designs as long as they contain the view IDs looked up in ViewHolder.
     */
    int layout;
    Context context;
    private ItemClickListener mClickListener;
    private LayoutInflater mInflater;
    /**
     * Static, so every instance shares one menu; each new adapter replaces it, and row clicks
     * close whichever menu was set last.
     */
    public static FloatingActionMenu menu;
    public HomeGridRecyclerAdapter(Context context, int layout, List<Album> album, FloatingActionMenu menu) {
        this.mInflater = LayoutInflater.from(context);
        this.album = album;
        this.layout = layout;
        this.context = context;
        this.menu = menu;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the view to RecyclerView.
        View view = mInflater.inflate(this.layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Album data = album.get(position);
        holder.tvFolderName.setText(data.getKEY_ALBUM_NAME());
        holder.tvFolderCount.setText(data.getKEY_ALBUM_FILE_COUNT());
        // Type is matched exactly and case-sensitively here; a type outside these five sets no
        // image, so a recycled cell keeps the thumbnail it showed before.
        if(data.getKEY_ALBUM_TYPE().equals("PHOTOS")) {
            holder.image_thumb.setImageResource(R.drawable.photos);
        } else if(data.getKEY_ALBUM_TYPE().equals("VIDEOS")) {
            holder.image_thumb.setImageResource(R.drawable.videos_grid);
        }else if(data.getKEY_ALBUM_TYPE().equals("FILES")){
            holder.image_thumb.setImageResource(R.drawable.page_preview);
        }else if(data.getKEY_ALBUM_TYPE().equals("FOLDER")){
            holder.image_thumb.setImageResource(R.drawable.new_folder_yellow);
        }else if(data.getKEY_ALBUM_TYPE().equals("APPS")){
            holder.image_thumb.setImageResource(R.drawable.app_thumbnail);
        }
        holder.ivOptionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A translucent, title-less dialog reuses the new-folder layout, retitled and
                // prefilled with the current name, so the same form serves for renaming.
                final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.new_folder_dialog);
                dialog.show();
                TextView tvTitle = dialog.findViewById(R.id.tvNewFolder);
                TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
                TextView btnSubmit = dialog.findViewById(R.id.btn_submit);
                final EditText etAlbumname = dialog.findViewById(R.id.etAlbumName);
                tvTitle.setText("Update Album Name");
                etAlbumname.setText(data.getKEY_ALBUM_NAME());
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or blank field is rejected and keeps the dialog open; the
                        // saved name is trimmed.
                        if (etAlbumname.getText().toString().trim().equals("")) {
                            Toast.makeText(context, "Please enter Album Name", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            DatabaseHandler databaseHandler = new DatabaseHandler(context);
                            // Saves by album ID, then the whole HomeFragment is reloaded instead
                            // of updating this row; the cast requires the adapter's context to be
                            // a MainActivity.
                            databaseHandler.updateAlbumName(etAlbumname.getText().toString().trim(), data.getKEY_ALBUM_ID());
                            ((MainActivity)context).loadFragment(new HomeFragment(), "HomeFragment");

                        }
                    }
                });
                // Touching outside the dialog closes it without saving, the same as Cancel.
                dialog.setCanceledOnTouchOutside(true);
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b1 = new Bundle();
                Intent i = null;

                // Unlike the thumbnail choice, the activity choice ignores case, so a type of
                // "Photos" opens the gallery preview but gets no photo thumbnail.
                if (data.getKEY_ALBUM_TYPE().equalsIgnoreCase("photos")) {
                    i = new Intent(context, CollapseGalleryPreviewActivity.class);

                }else if (data.getKEY_ALBUM_TYPE().equalsIgnoreCase("videos")) {
                    i = new Intent(context, CollapseVideoPreviewActivity.class);

                }else if (data.getKEY_ALBUM_TYPE().equalsIgnoreCase("files")) {
                    i = new Intent(context, CollapseFilePreviewActivity.class);

                }else if (data.getKEY_ALBUM_TYPE().equalsIgnoreCase("folder")) {
                    i = new Intent(context, CollapseFolderPreviewActivity.class);

                }else if (data.getKEY_ALBUM_TYPE().equalsIgnoreCase("apps")) {
                    i = new Intent(context, CollapseAppPreviewActivity.class);

                }
                // An empty list goes under selectedImages inside the data bundle, so the preview
                // starts with nothing selected.
                ArrayList<Object> filesSelected = new ArrayList<>();

                b1.putSerializable("selectedImages", filesSelected);
                i.putExtra("data", b1);
                i.putExtra("title", data.getKEY_ALBUM_NAME());
                i.putExtra("ID", data.getKEY_ALBUM_ID());
                i.putExtra("TYPE", data.getKEY_ALBUM_TYPE());
                // Logs the total album count from a fresh DatabaseHandler on every tap; navigation
                // does not depend on it.
                Log.e("count", "" + new DatabaseHandler(context).getAlbumCount());
                context.startActivity(i);

                // Closed after launching so the shared menu is not left open on return;
                // close(true) animates the closing.
                if (menu.isOpened()) {
                    menu.close(true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return album.size();
    }

    /**
     * Takes an adapter position, not an album ID, despite the parameter name.
     */
    public Album getItem(int id) {
        return album.get(id);
    }
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvFolderName, tvFolderCount;
        ImageView image_thumb,ivOptionsMenu;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvFolderName = itemView.findViewById(R.id.tv_folder_name);
            tvFolderCount = itemView.findViewById(R.id.tv_folder_count);
            image_thumb = itemView.findViewById(R.id.iv_folder_image);
            ivOptionsMenu=itemView.findViewById(R.id.ivMenuDot);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the adapter position to the registered listener; nothing
            // happens while none is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by callers to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
