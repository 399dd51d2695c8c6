/*
 * Lists recycle-bin records, each with its type text, an icon chosen by type, and delete and
 * restore buttons. Delete removes the item's file or hidden folder from storage and then its bin
 * record. Restore changes only database records. Both confirmations end in refreshData, which
 * reloads the whole list from the database and redraws it, so the list passed to the constructor
 * is shown only until the first change.
 */
package com.dornera.tfboard.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dornera.tfboard.R;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Trash_Model;
import com.dornera.tfboard.utill.Utill;

import java.io.File;
import java.util.List;

import xyz.neocrux.suziloader.SuziLoader;

public class RecycleBinAdapter extends RecyclerView.Adapter<RecycleBinAdapter.EventsViewHolder> {
    /**
     * Static, so all instances share the context of the adapter built last; dialogs, strings and
     * cache paths all use it.
     */
    public static Context context;
    List<Trash_Model> trashItems;
    ImageLoader imageLoader;
    /**
     * One handler created with the adapter serves every delete, restore and reload.
     */
    DatabaseHandler dbHandler;

    public RecycleBinAdapter(List<Trash_Model> list, Context context, ImageLoader imageLoader) {
       this.trashItems = list;
        this.context = context;
        this.imageLoader = imageLoader;
        dbHandler = new DatabaseHandler(context);

    }

    @Override
    public int getItemCount() {
        return trashItems.size();
    }

    @Override
    public void onBindViewHolder(final EventsViewHolder holder, final int i) {
        final Trash_Model trashItem=trashItems.get(i);
        // The file-ID field holds the item type (PHOTOS, VIDEOS, FILES or FOLDER) and is also
        // shown as the row text; any other value leaves the recycled icon unchanged.
        holder.d_details.setText(trashItem.getKEY_TRASH_FILE_ID());
        if (trashItem.getKEY_TRASH_FILE_ID().equals("PHOTOS")) {
            imageLoader.displayImage("file://" + context.getCacheDir() + "/"+trashItem.getKEY_TRASH_FILE_URI(), holder.icon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.icon.setImageResource(R.drawable.no_media);
                    super.onLoadingStarted(imageUri, view);
                }

            });
        } else if (trashItem.getKEY_TRASH_FILE_ID().equals("VIDEOS")) {
            // The album-name field holds a full path; its file name is swapped for the hidden
            // copy, e.g. "/x/clip.mp4" with uri "clip.mp4" becomes "/x/.clip.mp4.nomedia".
            new SuziLoader().with(context).
                    load(Utill.hiddenFile(trashItem.getKEY_TRASH_ALBUM_NAME(), trashItem.getKEY_TRASH_FILE_URI()).getPath()).
                    into(holder.icon).
                    type("mini").
                    show();
        }else if(trashItem.getKEY_TRASH_FILE_ID().equals("FILES")){
            holder.icon.setImageResource(R.drawable.page_preview);

        }else if(trashItem.getKEY_TRASH_FILE_ID().equals("FOLDER")){
            holder.icon.setImageResource(R.drawable.new_folder_yellow);

        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(trashItem);
            }
        });
        holder.restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestoreDialog(trashItem);
            }
        });
    }
    /**
     * Asks for confirmation and, on yes, removes the item for good; setCancelable(false) means
     * back cannot dismiss it, only a button can.
     */
    void showDeleteDialog(final Trash_Model trash_model) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(""+ context.getString(R.string.str_exit).toUpperCase());
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog
                .setMessage(""+ context.getString(R.string.str_clear_history))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.str_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Photos and files live in the cache dir; their record is dropped
                                // once the file is gone.
                                if(trash_model.getKEY_TRASH_FILE_ID().equals("PHOTOS")
                                        ||trash_model.getKEY_TRASH_FILE_ID().equals("FILES")){
                                    File file = new File(context.getCacheDir() + "/" + trash_model.getKEY_TRASH_FILE_URI());
                                    // A failed delete still counts when the file is already gone,
                                    // for example after it was removed elsewhere; if the file
                                    // remains, the record stays and the list is not refreshed.
                                    if (file.delete() || !file.exists()) {
                                        dbHandler.delete_RECYLCE_BIN_Files(trash_model.getKEY_TRASH_TRASH_ID(), trash_model.getKEY_TRASH_ALBUM_ID());
                                        refreshData();
                                    }
                                }else if(trash_model.getKEY_TRASH_FILE_ID().equals("VIDEOS")){
                                    File f = Utill.hiddenFile(trash_model.getKEY_TRASH_ALBUM_NAME(), trash_model.getKEY_TRASH_FILE_URI());
                                    // Same rule as for photos, split into two branches: the record
                                    // goes when the hidden file is deleted or is already missing.
                                    if (f.delete()) {
                                        dbHandler.delete_RECYLCE_BIN_Files(trash_model.getKEY_TRASH_TRASH_ID(), trash_model.getKEY_TRASH_ALBUM_ID());
                                        refreshData();
                                    }else if(!f.exists()){
                                        dbHandler.delete_RECYLCE_BIN_Files(trash_model.getKEY_TRASH_TRASH_ID(), trash_model.getKEY_TRASH_ALBUM_ID());
                                        refreshData();
                                    }

                                }else if(trash_model.getKEY_TRASH_FILE_ID().equals("FOLDER")){


                                    try {
                                        // Folders are hidden as "." + name + ".nomedia", as
                                        // videos are.
                                        File f = Utill.hiddenFile(trash_model.getKEY_TRASH_ALBUM_NAME(), trash_model.getKEY_TRASH_FILE_URI());
                                        // The folder is deleted with everything in it.
                                        if ((f.isDirectory())) {
                                            // A path that is not a directory, such as one already
                                            // removed, skips deletion, but its record is still
                                            // dropped below.
                                            Utill.deleteAll(f);
                                        }
                                        dbHandler.delete_RECYLCE_BIN_Files(trash_model.getKEY_TRASH_TRASH_ID(), trash_model.getKEY_TRASH_ALBUM_ID());
                                        refreshData();
                                    } catch (Exception e) {
                                        // Any failure in building the path, deleting or the
                                        // database call is only logged; the record is kept and the
                                        // dialog has already closed.
                                        Log.e("error",e.getLocalizedMessage());
                                    }
                                }


                            }
                        })
                .setNegativeButton(context.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Row layout is fixed here, and holders look up their views by ID in recycler_row.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.recycler_row, viewGroup, false);
        return new EventsViewHolder(itemView);
    }
    class EventsViewHolder extends RecyclerView.ViewHolder {
        protected TextView d_details;
        ImageView icon;
        ImageView delete;
        ImageView  restore;
        CardView card;

        public EventsViewHolder(View v) {
            super(v);
            d_details = v.findViewById(R.id.tvdiscount_details);
            card= v.findViewById(R.id.card_view);
            delete=v.findViewById(R.id.iv_row_delete);
            restore=v.findViewById(R.id.iv_row_restore);
            icon= v.findViewById(R.id.iv_row_icon);
        }
    }
    /**
     * Clears both the disk and the memory cache of the image loader passed in; nothing in this
     * adapter calls it.
     */
    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }
    /**
     * Restore changes only database records: the trash record is removed and the model is added
     * back as an album file, and no file is moved here.
     */
    void RestoreDialog(final Trash_Model trash_model) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(""+ context.getString(R.string.str_restore).toUpperCase());
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog
                .setMessage(""+ context.getString(R.string.str_recover_files))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.str_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dbHandler.delete_RECYLCE_BIN_Files(trash_model.getKEY_TRASH_TRASH_ID(), trash_model.getKEY_TRASH_ALBUM_ID());
                                dbHandler.addAlbumFile(trash_model);
                                refreshData();
                            }
                        })
                .setNegativeButton(context.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
    void refreshData(){
       // Replaces the list with a fresh query instead of removing one row, so positions and click
       // handlers all match the database after the change.
       trashItems  = dbHandler.getRecycleBin_FileList();
        notifyDataSetChanged();
    }
}
