/*
 * Shows the hidden files of one album, loaded from the database by the integer album id in the
 * launching intent's "ID" extra, in a multi-select grid under a collapsing app bar. refreshData
 * reloads the list, builds a fresh adapter and hides the bottom action card, and every add,
 * restore or delete ends by calling it. A tap toggles selection in the adapter, and the bottom
 * card's buttons act on the adapter's selected items, while a long press opens a popup that acts
 * on the pressed row alone. Restoring copies a file from the app cache back to its stored path
 * through copyFile and drops the database row only when the copy succeeds. The floating button
 * opens a picker chosen by the "TYPE" extra under request code 101, and onActivityResult reports
 * how many items the picker added.
 */
package com.dornera.tfboard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dornera.tfboard.R;
import com.dornera.tfboard.adapter.CollapseFilePreviewAdapter;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.utill.Utill;
import com.dornera.tfboard.views.CustomListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class CollapseFilePreviewActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Static card holding the bulk unhide and delete buttons; refreshData sets it to GONE, so it
     * must be looked up before the first refreshData call.
     */
    public static CardView bottomMenu;
    CollapseFilePreviewAdapter adapter;
    TextView bottomdelete;
    TextView bottomunhide;
    ImageView cover_image;
    DatabaseHandler db;
    /**
     * Replaced on every refreshData; grid positions from clicks index into it, and the same list
     * is handed to the adapter.
     */
    List<AlbumFiles> gallery_Item;
    private ImageLoader imageLoader;
    Toolbar mToolbar;
    /**
     * Built in the constructor, but it reads the adapter field only when a tap arrives, so it
     * always reaches the adapter from the latest refreshData.
     */
    AdapterView.OnItemClickListener mItemMulClickListener;

    public CollapseFilePreviewActivity() {
        this.mItemMulClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                CollapseFilePreviewActivity.this.adapter.changeSelection(view, index);
            }
        };
    }

    /**
     * Order matters here: initImageLoader runs before refreshData because the adapter is built
     * with imageLoader, and bottomMenu and cover_image are found before refreshData touches them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_files);
        this.mToolbar = findViewById(R.id.toolbar);
        bottomMenu = findViewById(R.id.card_menu);
        this.cover_image = findViewById(R.id.expandedImage);
        new Utill().showBannerAds(this, findViewById(R.id.linear_ads_layout));
        this.bottomunhide = findViewById(R.id.tvFileUnhide);
        this.bottomdelete = findViewById(R.id.tvFileDelete);
        setSupportActionBar(this.mToolbar);
        this.db = new DatabaseHandler(this);
        // The app bar starts expanded over a transparent background, so the title is rendered
        // black through an HTML font tag.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        Utill.setStatusBarColor(this);
        initImageLoader();
        refreshData();
        // Picks the picker screen by a case-insensitive match on "TYPE", forwards "ID" and "TYPE",
        // and uses request code 101, which onActivityResult checks; "APPS" opens the same gallery
        // picker as "PHOTOS", and any other value does nothing.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("PHOTOS")) {
                    Intent intent = new Intent(CollapseFilePreviewActivity.this, CustomGalleryActivity.class);
                    intent.putExtra("ID", CollapseFilePreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    CollapseFilePreviewActivity.this.startActivityForResult(intent, 101);
                } else if (CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("Videos")) {
                    Intent intent = new Intent(CollapseFilePreviewActivity.this, CustomVideoActivity.class);
                    intent.putExtra("ID", CollapseFilePreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    CollapseFilePreviewActivity.this.startActivityForResult(intent, 101);
                } else if (CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("FILES")) {
                    Intent intent = new Intent(CollapseFilePreviewActivity.this, CustomFileActivity.class);
                    intent.putExtra("ID", CollapseFilePreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    CollapseFilePreviewActivity.this.startActivityForResult(intent, 101);
                } else if (CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("FOLDERS")) {
                    Intent intent = new Intent(CollapseFilePreviewActivity.this, CustomFolderFileActivity.class);
                    intent.putExtra("ID", CollapseFilePreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    CollapseFilePreviewActivity.this.startActivityForResult(intent, 101);
                } else if (CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("APPS")) {
                    Intent intent = new Intent(CollapseFilePreviewActivity.this, CustomGalleryActivity.class);
                    intent.putExtra("ID", CollapseFilePreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseFilePreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    CollapseFilePreviewActivity.this.startActivityForResult(intent, 101);
                }
            }
        });
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 means the range must be measured again; it is reset after each full collapse.
            int scrollRange = -1;

            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // After a reset, the next callback measures the range and restores the transparent
                // look; if the bar is still collapsed, the check below switches it back to solid
                // in the same call, so the final look always matches the current offset.
                if (this.scrollRange == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange();
                    CollapseFilePreviewActivity.this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    CollapseFilePreviewActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
                    CollapseFilePreviewActivity.this.getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + CollapseFilePreviewActivity.this.getIntent().getStringExtra("title") + "</font>"));
                }
                // Fully collapsed: switch to the solid toolbar look
                if (this.scrollRange + verticalOffset == 0) {
                    CollapseFilePreviewActivity.this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#52CBEF")));
                    CollapseFilePreviewActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
                    CollapseFilePreviewActivity.this.getSupportActionBar().setTitle(Html.fromHtml("<font color=#FFFFFF>" + CollapseFilePreviewActivity.this.getIntent().getStringExtra("title") + "</font>"));
                    this.scrollRange = -1;
                }
            }
        });
        // Both bottom buttons work on the adapter's current selection, not on one grid position.
        this.bottomunhide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CollapseFilePreviewActivity.this.ShowFile(CollapseFilePreviewActivity.this.adapter.getSelected());
            }
        });
        this.bottomdelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CollapseFilePreviewActivity.this.deleteFileGallery(CollapseFilePreviewActivity.this.adapter.getSelected());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static card does not keep this finished screen in memory.
        bottomMenu = null;
        super.onDestroy();
    }

    /**
     * Sets up the shared ImageLoader with an unlimited disk cache in the cache subfolder and
     * weak-reference memory caching; any exception during setup is ignored.
     */
    private void initImageLoader() {
        try {
            // A folder in the app's own cache directory, which other apps can't read, holds the
            // image loader's disk cache.
            File cacheDir = new File(getCacheDir(), ".temp_tmp");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops transparency;
            // EXACTLY scales decoded images to the target view size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getBaseContext()).defaultDisplayImageOptions(defaultOptions).discCache(new UnlimitedDiscCache(cacheDir)).memoryCache(new WeakMemoryCache());
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Up finishes the screen; every item, including home, is still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker that was started with 101 and also returns 101 triggers a reload; any
        // other result leaves the list untouched.
        if (requestCode == 101 && resultCode == 101) {
            int before = this.gallery_Item.size();
            refreshData();
            // The count shown is the number just added: 3 existing plus 2 added reports 2.
            if (this.gallery_Item.size() > before) {
                showEncryptedDialog(this.gallery_Item.size() - before + "");
            }
            // The reward ad loads after every 101 result, even when nothing was added.
            new Utill().loadRewardAds(this);
        }
    }

    /**
     * The count arrives as text and is placed in front of the fixed message; the done button or a
     * touch outside closes the dialog.
     */
    void showEncryptedDialog(String count) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.file_encrypted_dialog);
        dialog.show();
        TextView btn_done = dialog.findViewById(R.id.btn_done);
        ((TextView) dialog.findViewById(R.id.tvEncryptMessage)).setText(count + " files were encrypted and moved to SBoard Vault");
        btn_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returning true consumes the long press, so the same press is not also treated as a selection
     * tap.
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        showPopupMenu(index, this.adapter.getSelected());
        return true;
    }

    /**
     * Single-item delete: removes the cached copy named by name from the cache directory, deletes
     * the database entry for this type and album id, then reloads.
     */
    private void deleteFileGallery(String name, String type, String albumId) {
        new File(getCacheDir() + "/" + name).delete();
        this.db.deleteAlbumFiles(type, albumId);
        refreshData();
    }

    /**
     * Bulk delete: database rows are removed first and the same list is then passed to the recycle
     * bin; unlike the single-item version, no cache file is deleted here.
     */
    private void deleteFileGallery(List<AlbumFiles> albumFiles) {
        for (AlbumFiles item : albumFiles) {
            this.db.deleteAlbumFiles(item.getKEY_ALBUM_FILE_TYPE(), item.getKEY_ALBUM_ID());
        }
        this.db.addFiles_RecycleBin(albumFiles);
        refreshData();
    }

    /**
     * FilePath is the restore target and name is the file name inside the cache directory; on
     * success copyFile also deletes the cached copy.
     */
    private void ShowFile(String FilePath, String type, String albumId, String name) {
        File inPut = new File(getCacheDir() + "/" + name);
        File out = new File(FilePath);
        try {
            // The row is removed only once the copy went through.
            if (copyFile(inPut, out)) {
                this.db.deleteAlbumFiles(type, albumId);
            }
        } catch (IOException e) {
            // On an IOException the row stays, and the list is reloaded anyway.
            e.printStackTrace();
        }
        refreshData();
    }

    /**
     * Restores each selected item in turn, taking the file name field as the target path and the
     * image URI field as the cache file name, then reloads after each item.
     */
    private void ShowFile(List<AlbumFiles> albumFiles) {
        for (AlbumFiles item : albumFiles) {
            File inPut = new File(getCacheDir() + "/" + item.getKEY_ALBUM_FILE_IMAGE_URI());
            File out = new File(item.getKEY_ALBUM_FILE_NAME());
            try {
                if (copyFile(inPut, out)) {
                    this.db.deleteAlbumFiles(item.getKEY_ALBUM_FILE_TYPE(), item.getKEY_ALBUM_ID());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            refreshData();
        }
    }

    /**
     * A new adapter is built each time, so any earlier selection is cleared, which is why the
     * bottom card is hidden at the end.
     */
    void refreshData() {
        // "ID" is parsed again on each call, so it must hold a decimal integer or parseInt throws.
        this.gallery_Item = this.db.getAlbumFileList(Integer.parseInt(getIntent().getStringExtra("ID")));
        this.cover_image.setImageResource(R.drawable.files_thumb);
        CustomListView galleryGridView = findViewById(R.id.gridPreviewGallery);
        galleryGridView.setOnItemLongClickListener(this);
        galleryGridView.setFastScrollEnabled(true);
        galleryGridView.setOnItemClickListener(this.mItemMulClickListener);
        this.adapter = new CollapseFilePreviewAdapter(getApplicationContext(), this.gallery_Item, this.imageLoader);
        this.adapter.setMultiplePick(true);
        galleryGridView.setAdapter(this.adapter);
        bottomMenu.setVisibility(View.GONE);
    }

    // Copies the source into the target and then deletes the source; a failed copy keeps the
    // source and reports false.
    public static boolean copyFile(File inputPath, File outputPath) throws IOException {
        // Missing parent folders and an empty target file are created before the copy starts.
        if (!outputPath.getParentFile().exists()) {
            outputPath.getParentFile().mkdirs();
        }
        if (!outputPath.exists()) {
            outputPath.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inputPath).getChannel();
            outChannel = new FileOutputStream(outputPath).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            // On any failure the open channels are closed and false is returned; an IOException
            // from close still propagates to the caller.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            return false;
        } catch (Throwable th) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            return false;
        }
        if (inChannel != null) {
            inChannel.close();
        }
        // The source is deleted only after a successful transfer and after its channel is closed.
        inputPath.delete();
        if (outChannel != null) {
            outChannel.close();
        }
        return true;
    }

    /**
     * Opens a bottom popup for the row at pos, with unhide and delete actions that affect only
     * that row.
     */
    public void showPopupMenu(int pos, List<AlbumFiles> albumFiles) {
        final PopupWindow pwindo = new PopupWindow();
        View convertView = getLayoutInflater().inflate(R.layout.file_option_dialog, null);
        pwindo.setFocusable(true);
        pwindo.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pwindo.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        pwindo.setContentView(convertView);
        // Together with setFocusable, the background drawable lets the popup close on a touch
        // outside it on older Android versions.
        pwindo.setBackgroundDrawable(new BitmapDrawable());
        if (!pwindo.isShowing()) {
            // The popup is pushed 200 pixels along x.
            pwindo.showAtLocation(convertView, Gravity.BOTTOM, 200, 0);
        }
        TextView FileUnhide = convertView.findViewById(R.id.tvFileUnhide);
        TextView FileDelete = convertView.findViewById(R.id.tvFileDelete);
        // The row is captured when the popup opens, so the buttons act on this entry even if the
        // list is reloaded later.
        final AlbumFiles data = this.gallery_Item.get(pos);
        FileUnhide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwindo.dismiss();
                // The file name field is passed as the restore target path and the image URI field
                // as the cache file name, matching ShowFile's parameter order.
                CollapseFilePreviewActivity.this.ShowFile(data.getKEY_ALBUM_FILE_NAME(), data.getKEY_ALBUM_FILE_TYPE(), data.getKEY_ALBUM_ID(), data.getKEY_ALBUM_FILE_IMAGE_URI());
            }
        });
        FileDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwindo.dismiss();
                // The image URI field names the cached file to delete, the same file that unhide
                // would copy back.
                CollapseFilePreviewActivity.this.deleteFileGallery(data.getKEY_ALBUM_FILE_IMAGE_URI(), data.getKEY_ALBUM_FILE_TYPE(), data.getKEY_ALBUM_ID());
            }
        });
    }
}
