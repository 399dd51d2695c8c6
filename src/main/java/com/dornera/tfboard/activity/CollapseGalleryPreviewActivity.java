/*
 * Shows one album's stored files under a collapsing toolbar. The grid entries come from the
 * database by the "ID" extra, and the first entry's file is the cover image. The floating button
 * opens a picker chosen by the "TYPE" extra. A result of 101 re-reads the album and reports how
 * many entries were added. The bottom card's two actions copy the selected files back out of the
 * cache directory, or move their rows to the recycle bin. Each action ends in refreshData, which
 * builds a new adapter and hides the card, so the selection starts empty again.
 */
package com.dornera.tfboard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dornera.tfboard.R;
import com.dornera.tfboard.adapter.CollapseGalleryPreviewAdapter;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.utill.Utill;
import com.dornera.tfboard.views.CustomGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class CollapseGalleryPreviewActivity extends AppCompatActivity {
    CollapseGalleryPreviewAdapter adapter;
    /**
     * Replaced on each refreshData; onActivityResult compares its size before and after a refresh.
     */
    List<AlbumFiles> gallery_Item;
    DatabaseHandler db;
    /**
     * Static, so it can be reached without an instance of this screen; refreshData hides it and
     * onDestroy clears it.
     */
    public static CardView bottomMenu;
    TextView bottomunhide;
    TextView bottomdelete;
    ImageView cover_image;
    private ImageLoader imageLoader;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        mToolbar = findViewById(R.id.toolbar);
        bottomMenu = findViewById(R.id.card_menu);
        cover_image = findViewById(R.id.expandedImage);
        new Utill().showBannerAds(this, findViewById(R.id.linear_ads_layout));
        bottomunhide = findViewById(R.id.tvFileUnhide);
        bottomdelete = findViewById(R.id.tvFileDelete);
        setSupportActionBar(mToolbar);
        db = new DatabaseHandler(this);

        // The title extra is wrapped in a black font tag; a missing extra is concatenated as the
        // text "null".
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
        // Transparent, so the expanded cover image shows through the toolbar until the bar
        // collapses.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        Utill.setStatusBarColor(this);

        // Must run before refreshData, which hands imageLoader to the adapter and uses it for the
        // cover image.
        initImageLoader();
        refreshData();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared ignoring case; a TYPE other than PHOTOS or Videos leaves the button
                // doing nothing.
                if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("PHOTOS")) {
                    Intent intent = new Intent(CollapseGalleryPreviewActivity.this, CustomGalleryActivity.class);
                    intent.putExtra("ID", getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
                    // Code 101 is matched in onActivityResult together with a result code of 101.
                    startActivityForResult(intent, 101);
                } else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Videos")) {

                    Intent intent = new Intent(CollapseGalleryPreviewActivity.this, CustomVideoActivity.class);
                    intent.putExtra("ID", getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
                    startActivityForResult(intent, 101);


                }
            }
        });

        // Switches the toolbar colours once the app bar is fully collapsed
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 means the range has not been read yet. For example, with a range of 300, an
            // offset of -300 gives 0 and switches to the solid blue style. It then resets to -1,
            // so the next callback restores the transparent black style before checking again.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
                }
                if (scrollRange + verticalOffset == 0) {

                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#52CBEF")));
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=#FFFFFF>" + getIntent().getStringExtra("title") + "</font>"));
                    scrollRange = -1;
                }
            }
        });


        bottomunhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the selection of the adapter that refreshData built last.
                ShowFile(adapter.getSelected());
            }
        });
        bottomdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFileGallery(adapter.getSelected());
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cleared so the static card does not keep this finished screen in memory.
        bottomMenu = null;
        super.onDestroy();
    }

    private void initImageLoader() {
        try {
            // The image cache sits in the app's own cache directory, which other apps can't read.
            File cacheDir = new File(getCacheDir(), ".temp_tmp");
            cacheDir.mkdirs();

            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the memory of
            // decoded thumbnails.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    this.getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            // Any exception in this setup is swallowed, so the screen carries on whether or not
            // the loader was configured.
            imageLoader.init(config);

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            // For example, 5 entries before and 8 after the refresh show "3 files…". An equal or
            // smaller count shows no dialog, but the reward ad still loads.
            int before = gallery_Item.size();
            refreshData();

            if (gallery_Item.size() > before) {
                // The count is what the refresh added to the album.
                showEncryptedDialog(gallery_Item.size() - before + "");
            }
            new Utill().loadRewardAds(this);

        }
    }

    void showEncryptedDialog(String count) {
        // A full-screen translucent theme without a title bar; its views are looked up only after
        // setContentView.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.file_encrypted_dialog);
        dialog.show();
        TextView btn_done = dialog.findViewById(R.id.btn_done);
        TextView msgText = dialog.findViewById(R.id.tvEncryptMessage);
        msgText.setText(count + " files were encrypted and moved to SBoard Vault");
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Each row is deleted by its file type and album id, and then the whole list is handed to the
     * recycle bin table. The AlbumFiles objects still carry their values after their rows are
     * gone.
     */
    private void deleteFileGallery(List<AlbumFiles> lst) {
        for (AlbumFiles item : lst) {
            db.deleteAlbumFiles(item.getKEY_ALBUM_FILE_TYPE(), item.getKEY_ALBUM_ID());
        }
        db.addFiles_RecycleBin(lst);
        refreshData();
    }

    /**
     * Each file is copied from its name in the app cache directory back to the path stored as its
     * file name, and its album row is removed once the copy went through.
     */
    private void ShowFile(List<AlbumFiles> list) {
        for (AlbumFiles item : list) {
            // The source sits in the cache directory under the image-uri field; the destination is
            // the file-name field, the same path refreshData uses for the cover image.
            File src = new File(getCacheDir() + "/" + item.getKEY_ALBUM_FILE_IMAGE_URI());
            File dst = new File(item.getKEY_ALBUM_FILE_NAME());
            try {
                // copyFile deletes the cache copy on success; on failure both the file and its row
                // stay.
                if (copyFile(src, dst))
                    db.deleteAlbumFiles(item.getKEY_ALBUM_FILE_TYPE(), item.getKEY_ALBUM_ID());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs once per item, rebuilding the grid each time, while the loop keeps walking the
            // list passed in.
            refreshData();
        }
    }


    void refreshData() {
        // The ID extra must be an integer string, or parseInt throws NumberFormatException.
        gallery_Item = db.getAlbumFileList(Integer.parseInt(getIntent().getStringExtra("ID")));
        if (gallery_Item.size() > 0) {
            // An empty album falls back to the placeholder drawable instead of a cover path.
            DisplayCoverImage(gallery_Item.get(0).getKEY_ALBUM_FILE_NAME());
        } else {
            cover_image.setImageResource(R.drawable.photo);
        }
        CustomGridView gridview;

        gridview = findViewById(R.id.gridPreviewGallery);
        gridview.setExpanded(true);
        gridview.setFastScrollEnabled(true);
        // The click listener only toggles selection in whichever adapter is current.
        gridview.setOnItemClickListener(mItemMulClickListener);

        // A new adapter drops any earlier selection, and multiple pick lets several entries be
        // chosen at once.
        adapter = new CollapseGalleryPreviewAdapter(getApplicationContext(), gallery_Item, imageLoader);
        adapter.setMultiplePick(true);
        gridview.setAdapter(adapter);
        // Hidden because the new adapter starts with nothing selected.
        bottomMenu.setVisibility(View.GONE);
    }

    void DisplayCoverImage(String path) {
        imageLoader.displayImage("file://" + path, cover_image,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        cover_image.setImageResource(R.drawable.photo);
                        super.onLoadingStarted(imageUri, view);
                    }
                });

    }


    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The adapter toggles the entry at this position and tracks what is returned by
            // getSelected.
            adapter.changeSelection(view, position);

        }
    };

    /**
     * Copies sourceFile into desFile through file channels. sourceFile is deleted, and true
     * returned, only when the copy went through; a failed copy keeps it and returns false.
     */
    public static boolean copyFile(File sourceFile, File desFile) throws IOException {
        // Creates missing parent directories and an empty destination before the channels open.
        if (!desFile.getParentFile().exists()) desFile.getParentFile().mkdirs();
        if (!desFile.exists()) desFile.createNewFile();
        FileChannel source = null;
        FileChannel desination = null;
        boolean copied = false;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            desination = new FileOutputStream(desFile).getChannel();
            // Copies from position 0 up to the source's size in bytes; copied becomes true only if
            // no exception was thrown.
            desination.transferFrom(source, 0, source.size());
            copied = true;
        } catch (Exception e) {
        } finally {
            // The source channel is closed before the source file is deleted, so the file is not
            // held open by this stream.
            if (source != null) source.close();
            if (copied) sourceFile.delete();
            if (desination != null) desination.close();
        }

        return copied;
    }
}
