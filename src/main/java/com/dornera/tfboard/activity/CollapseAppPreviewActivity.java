/*
 * Shows the apps stored in one album as a grid under a collapsing header, using the album ID
 * passed in the intent to read them from the database. The header cover is the icon of the last
 * app in the list. refreshData is the single reload path: it re-reads the list, sets the cover,
 * builds a new grid adapter with the shared image loader and hides the static bottom menu. The
 * floating button opens CustomAppsActivity for album type "apps". When that screen returns with
 * code 101, the list is reloaded and a dialog reports how many apps were added. Unhiding removes
 * the adapter's selected entries from the database and restarts AppCheckServices.
 */
package com.dornera.tfboard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dornera.tfboard.R;
import com.dornera.tfboard.adapter.CollapseAppsGridPreviewAdapter;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.services.AppCheckServices;
import com.dornera.tfboard.utill.Utill;
import com.dornera.tfboard.views.CustomGridView;

import java.io.File;
import java.util.List;

public class CollapseAppPreviewActivity extends AppCompatActivity {
    /**
     * Static so code outside this class can reach the selection menu. It is assigned in onCreate
     * and set back to null in onDestroy, so it is null whenever no instance of this screen is
     * alive.
     */
    public static CardView bottomMenu;
    CollapseAppsGridPreviewAdapter adapter;
    List<AlbumFiles> appsList;
    TextView bottomunhide;
    ImageView cover_image;
    DatabaseHandler db;
    private ImageLoader imageLoader;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_scrolling);
        this.mToolbar = findViewById(R.id.toolbar);
        bottomMenu = findViewById(R.id.card_menu);
        new Utill().showBannerAds(this, findViewById(R.id.linear_ads_layout));
        this.cover_image = findViewById(R.id.expandedImage);
        this.bottomunhide = findViewById(R.id.tvFileUnhide);
        setSupportActionBar(this.mToolbar);
        this.db = new DatabaseHandler(this);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
        // Alpha 00 makes the bar fully transparent, so the header image shows through while the
        // bar is expanded.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        Utill.setStatusBarColor(this);
        // The loader, views and database must all exist before refreshData runs, because it passes
        // imageLoader to the adapter and uses cover_image, db and bottomMenu.
        initImageLoader();
        refreshData();
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only TYPE "apps" (any letter case) opens the picker; other types make the click
                // do nothing. Request code 101 is the one onActivityResult matches.
                if (CollapseAppPreviewActivity.this.getIntent().getStringExtra("TYPE").equalsIgnoreCase("apps")) {
                    Intent intent = new Intent(CollapseAppPreviewActivity.this, CustomAppsActivity.class);
                    intent.putExtra("ID", CollapseAppPreviewActivity.this.getIntent().getStringExtra("ID"));
                    intent.putExtra("TYPE", CollapseAppPreviewActivity.this.getIntent().getStringExtra("TYPE"));
                    intent.putExtra("screen_name", CollapseAppPreviewActivity.this.getIntent().getStringExtra("title"));
                    CollapseAppPreviewActivity.this.startActivityForResult(intent, 101);
                }
            }
        });
        // Switch the toolbar style between expanded and fully collapsed states
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 is a sentinel meaning "range not read yet"; while it holds, the next callback
            // reloads the range and restores the expanded look.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (this.scrollRange == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange();
                    CollapseAppPreviewActivity.this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    CollapseAppPreviewActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
                    CollapseAppPreviewActivity.this.getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + CollapseAppPreviewActivity.this.getIntent().getStringExtra("title") + "</font>"));
                }
                // verticalOffset runs from 0 down to minus the range, so with a range of 300 an
                // offset of -300 sums to 0, meaning fully collapsed. Resetting to -1 makes the
                // next callback restore the expanded style first and then, if still collapsed,
                // apply the collapsed style again.
                if (this.scrollRange + verticalOffset == 0) {
                    CollapseAppPreviewActivity.this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#52CBEF")));
                    CollapseAppPreviewActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
                    CollapseAppPreviewActivity.this.getSupportActionBar().setTitle(Html.fromHtml("<font color=#FFFFFF>" + CollapseAppPreviewActivity.this.getIntent().getStringExtra("title") + "</font>"));
                    this.scrollRange = -1;
                }
            }
        });
        this.bottomunhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever the adapter currently reports as selected, so an empty selection
                // just restarts the service and reloads.
                CollapseAppPreviewActivity.this.UnlockAppList(CollapseAppPreviewActivity.this.adapter.getSelected());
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
            // Cache lives in a folder of the app's own cache directory, which other apps can't
            // read. Any failure during setup is caught and ignored.
            File cacheDir = new File(getCacheDir(), ".temp_tmp");
            cacheDir.mkdirs();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory
            // at the cost of transparency. EXACTLY scales images to the target view size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext()).defaultDisplayImageOptions(defaultOptions).discCache(new UnlimitedDiscCache(cacheDir)).memoryCache(new WeakMemoryCache()).build();
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow closes this screen; the event still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must be 101. With 3 apps before and 5 after the
        // reload, the dialog reports "2"; if the count did not grow, no dialog appears but the
        // reward ad still loads.
        if (requestCode == 101 && resultCode == 101) {
            int before = this.appsList.size();
            refreshData();
            if (this.appsList.size() > before) {
                // The count is the number of apps the reload added.
                showEncryptedDialog(this.appsList.size() - before + "");
            }
            new Utill().loadRewardAds(this);
        }
    }

    void showEncryptedDialog(String msg) {
        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(R.layout.file_encrypted_dialog);
        mDialog.show();
        TextView btnDone = mDialog.findViewById(R.id.btn_done);
        ((TextView) mDialog.findViewById(R.id.tvEncryptMessage)).setText(msg + " Apps are encrypted and moved to SBoard Vault");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        // The service is stopped and started again so it starts fresh after the album's app list
        // changes, the same step UnlockAppList takes.
        stopService(new Intent(this, AppCheckServices.class));
        startService(new Intent(this, AppCheckServices.class));
    }

    private void deleteAppsList(List<AlbumFiles> appsList2) {
        // Each entry is deleted by its file type and album ID, then the whole list is added to the
        // recycle bin in one call and the grid reloads.
        for (AlbumFiles albumFiles : appsList2) {
            this.db.deleteAlbumFiles(albumFiles.getKEY_ALBUM_FILE_TYPE(), albumFiles.getKEY_ALBUM_ID());
        }
        this.db.addFiles_RecycleBin(appsList2);
        refreshData();
    }

    private void UnlockAppList(List<AlbumFiles> appsList2) {
        for (AlbumFiles albumFiles : appsList2) {
            // Removing the rows is the whole unhide; nothing is written to the recycle bin here,
            // unlike deleteAppsList.
            this.db.deleteAlbumFiles(albumFiles.getKEY_ALBUM_FILE_TYPE(), albumFiles.getKEY_ALBUM_ID());
        }
        stopService(new Intent(this, AppCheckServices.class));
        startService(new Intent(this, AppCheckServices.class));
        refreshData();
    }

    void displayAppIcon(String packageName, ImageView img_Apps) {
        Drawable icon;
        PackageManager pManager = getPackageManager();
        try {
            // The stored file name is used as a package name. An app that is no longer installed
            // throws NameNotFoundException, leaving icon null, which clears the ImageView.
            icon = pManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = null;
        }
        img_Apps.setImageDrawable(icon);
    }

    void refreshData() {
        // The ID extra must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        this.appsList = this.db.getAlbumApps_List(Integer.parseInt(getIntent().getStringExtra("ID")));
        if (this.appsList.size() < 1) {
            this.cover_image.setImageResource(R.drawable.apps_banner_collapse);
        } else {
            // With a non-empty list, the last entry's icon becomes the cover; an empty list falls
            // back to the default banner.
            displayAppIcon(this.appsList.get(this.appsList.size() - 1).getKEY_ALBUM_FILE_NAME(), this.cover_image);
        }
        CustomGridView gridview = findViewById(R.id.gridPreviewGallery);
        gridview.setExpanded(true);
        // A new adapter is built on every reload, so any earlier selection is dropped with the old
        // one.
        this.adapter = new CollapseAppsGridPreviewAdapter(getApplicationContext(), this.appsList, this.imageLoader);
        gridview.setAdapter(this.adapter);
        // The menu is hidden after every reload, which requires bottomMenu to have been assigned
        // in onCreate.
        bottomMenu.setVisibility(View.GONE);
    }
}
