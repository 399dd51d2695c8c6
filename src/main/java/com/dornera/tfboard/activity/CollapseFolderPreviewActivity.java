/*
 * Shows the files of one album, read from the local database by the "ID" extra, in a list under a
 * collapsing app bar. Tapping rows builds a multi-selection in the adapter, and the bottom card
 * applies unhide or delete to that selection; a long press instead opens a popup that acts on just
 * the pressed row. The add button opens a picker chosen by the "TYPE" extra with request code 101,
 * and a matching result reloads the list and reports how many items appeared. Every change ends in
 * refreshData, which reloads the rows and rebuilds the adapter. copyFile is a static helper that
 * moves a file by copying it and then deleting the source.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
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
import com.dornera.tfboard.adapter.CollapseFolderPreviewAdapter;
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

public class CollapseFolderPreviewActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener {
    DatabaseHandler db;
    /**
     * Rows of the current album, replaced on every refreshData call and handed to the adapter, so
     * list positions index both; the long-press popup relies on that to find the pressed row.
     */
    List<AlbumFiles> gallery_Item;
    CollapseFolderPreviewAdapter adapter;
    ImageView cover_image;
    Toolbar mToolbar;

    private ImageLoader imageLoader;
    /**
     * Public and static, so it outlives an instance unless onDestroy clears it; refreshData hides
     * it on every reload and dereferences it, so reloads must happen while the activity is alive.
     */
    public static CardView bottomMenu;
    TextView bottomunhide, bottomdelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_files);

        mToolbar = findViewById(R.id.toolbar);
        bottomMenu = findViewById(R.id.card_menu);
        cover_image = findViewById(R.id.expandedImage);
        bottomunhide = findViewById(R.id.tvFileUnhide);
        bottomdelete = findViewById(R.id.tvFileDelete);

        setSupportActionBar(mToolbar);
        new Utill().showBannerAds(this, findViewById(R.id.linear_ads_layout));

        db = new DatabaseHandler(this);
        // The "title" extra is wrapped in a font tag so the expanded toolbar shows it in black
        // over the transparent bar set below.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        Utill.setStatusBarColor(this);
        // The image loader must exist before refreshData runs, because the adapter built there
        // receives it.
        initImageLoader();
        refreshData();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The "TYPE" extra is compared case-insensitively to pick the picker screen, e.g.
                // "photos" or "PHOTOS" both open CustomGalleryActivity.
                if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("PHOTOS")) {
                    intent = new Intent(CollapseFolderPreviewActivity.this, CustomGalleryActivity.class);
                } else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Videos")) {
                    intent = new Intent(CollapseFolderPreviewActivity.this, CustomVideoActivity.class);
                } else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("FILES")) {
                    intent = new Intent(CollapseFolderPreviewActivity.this, CustomFileActivity.class);
                } else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("FOLDER")) {
                    intent = new Intent(CollapseFolderPreviewActivity.this, CustomFolderActivity.class);
                }
                // The picker gets the same album ID and type, and request code 101 is the one
                // onActivityResult waits for.
                intent.putExtra("ID", getIntent().getStringExtra("ID"));
                intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
                startActivityForResult(intent, 101);

            }


        });
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // -1 marks that the scroll range must be read again, which also restores the expanded
            // look of transparent bar, grey arrow and black title.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.grey_arrow);
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + getIntent().getStringExtra("title") + "</font>"));
                }
                // The bar is fully collapsed when the offset equals minus the range, e.g. range
                // 300 and offset -300 give 0, which switches to the blue bar, back icon and white
                // title.
                if (scrollRange + verticalOffset == 0) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#52CBEF")));
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=#FFFFFF>" + getIntent().getStringExtra("title") + "</font>"));
                    // Resetting makes the next callback restore the expanded look first; if the
                    // bar is still collapsed, the same callback reapplies the collapsed style.
                    scrollRange = -1;
                }
            }
        });
        bottomunhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter field is read at click time, so the action always uses the adapter
                // built by the latest refreshData.
                ShowFolder(adapter.getSelected());
            }
        });
        bottomdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolder(adapter.getSelected());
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
            // The cache sits in a ".temp_tmp" folder in the app's own cache directory, which other
            // apps can't read. Any exception during setup is swallowed.
            File cacheDir = new File(getCacheDir(), ".temp_tmp");
            cacheDir.mkdirs();

            // Images are cached on disk, scaled exactly to their target size and decoded as
            // RGB_565, which uses two bytes per pixel instead of four.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen but still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 101 is the request code the add button uses. Only a matching result code reloads the
        // list, so any other result leaves it unchanged. The count shown is the number of items
        // the reload added.
        if (requestCode == 101 && resultCode == 101) {
            // The count is taken before reloading, e.g. 5 rows before and 8 after shows "3 files
            // were encrypted"; an equal or smaller count shows no dialog.
            int before = gallery_Item.size();
            refreshData();
            if (gallery_Item.size() > before) {
                showEncryptedDialog("" + (gallery_Item.size() - before));
            }
            new Utill().loadRewardAds(this);
        }
    }

    void showEncryptedDialog(String message) {
        // The dialog is shown before its text and button are set up, and a touch outside it also
        // closes it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.file_encrypted_dialog);
        dialog.show();
        TextView btn_done = dialog.findViewById(R.id.btn_done);
        TextView tvEncryptMessage = dialog.findViewById(R.id.tvEncryptMessage);
        tvEncryptMessage.setText(message + " files were encrypted and moved to SBoard Vault");
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * A short tap hands the row view and its position to the adapter's changeSelection instead of
     * opening the file.
     */
    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            adapter.changeSelection(v, position);
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showPopupMenu(position, adapter.getSelected());
        // Returning true consumes the long press, so the short-tap selection listener does not
        // also fire for it.
        return true;
    }

    private void deleteFolder(String mKEY_ALBUM_FILE_NAME, String mKEY_ALBUM_FILE_TYPE, String mKEY_ALBUM_ID, String mKEY_ALBUM_FILE_IMAGE_URI) {
        // The disk path is the stored name's folder with the hidden copy in it, e.g. "/a/pics"
        // with URI "pics" gives "/a/.pics.nomedia". Rows are removed and the list is reloaded only
        // when that path is a directory.
        File dir = Utill.hiddenFile(mKEY_ALBUM_FILE_NAME, mKEY_ALBUM_FILE_IMAGE_URI);
        // If the path is not a directory, nothing is deleted, the rows stay and the list is not
        // reloaded.
        if (dir.isDirectory()) {
            Utill.deleteAll(dir);
            db.deleteAlbumFiles(mKEY_ALBUM_FILE_TYPE, mKEY_ALBUM_ID);
            refreshData();
        }
    }

    // Removes the selected entries from the album and adds them to the recycle bin; files stay on disk.
    private void deleteFolder(List<AlbumFiles> selected) {
        for (AlbumFiles selectedImages : selected) {
            try {
                File dir = Utill.hiddenFile(selectedImages.getKEY_ALBUM_FILE_NAME(), selectedImages.getKEY_ALBUM_FILE_IMAGE_URI());
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                    }

                    // Both branches remove the rows for the entry's type and album ID, so the
                    // outcome does not depend on the directory existing.
                    db.deleteAlbumFiles(selectedImages.getKEY_ALBUM_FILE_TYPE(), selectedImages.getKEY_ALBUM_ID());
                } else {
                    db.deleteAlbumFiles(selectedImages.getKEY_ALBUM_FILE_TYPE(), selectedImages.getKEY_ALBUM_ID());
                }
            } catch (Exception e) {
                // An exception for one entry is logged and the loop moves on to the next entry.
                Log.e("error", e.getLocalizedMessage());
            }
        }
        // Every selected entry goes to the recycle bin, including any whose row removal threw, and
        // the list is reloaded once at the end.
        db.addFiles_RecycleBin(selected);
        refreshData();
    }

    private void ShowFolder(String mKEY_ALBUM_FILE_NAME, String mKEY_ALBUM_FILE_TYPE, String mKEY_ALBUM_ID, String mKEY_ALBUM_FILE_IMAGE_URI) {
        // Unhiding renames the hidden copy back to the stored name, which is the original full
        // path.
        File from = Utill.hiddenFile(mKEY_ALBUM_FILE_NAME, mKEY_ALBUM_FILE_IMAGE_URI);
        File to = new File(mKEY_ALBUM_FILE_NAME);
        // The rows are removed only when the rename succeeds, but the list is reloaded either way.
        if (from.renameTo(to)) {
            db.deleteAlbumFiles(mKEY_ALBUM_FILE_TYPE, mKEY_ALBUM_ID);
        }
        refreshData();
    }

    private void ShowFolder(List<AlbumFiles> selected) {
        // Each successful rename removes its rows and reloads the list; if no rename succeeds,
        // nothing is reloaded and the selection card stays as it was.
        for (AlbumFiles selectedImages : selected) {
            File from = Utill.hiddenFile(selectedImages.getKEY_ALBUM_FILE_NAME(), selectedImages.getKEY_ALBUM_FILE_IMAGE_URI());
            File to = new File(selectedImages.getKEY_ALBUM_FILE_NAME());
            if (from.renameTo(to)) {
                db.deleteAlbumFiles(selectedImages.getKEY_ALBUM_FILE_TYPE(), selectedImages.getKEY_ALBUM_ID());
                refreshData();
            }
        }
    }


    void refreshData() {
        // The launching intent must carry a numeric "ID" string; Integer.parseInt throws on null
        // or non-numeric text.
        gallery_Item = db.getAlbumFileList(Integer.parseInt(getIntent().getStringExtra("ID")));
        cover_image.setImageResource(R.drawable.folder_thumb);
        final CustomListView listView = findViewById(R.id.gridPreviewGallery);
        listView.setOnItemLongClickListener(this);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(mItemMulClickListener);
        // A new adapter is built on every reload, replacing the previous one and whatever
        // selection it held, and multiple picking is enabled on it.
        adapter = new CollapseFolderPreviewAdapter(getApplicationContext(), gallery_Item, imageLoader);
        adapter.setMultiplePick(true);
        listView.setAdapter(adapter);
        bottomMenu.setVisibility(View.GONE);
    }

    // Copies src to dst and then deletes src; a failed copy keeps src and reports false.
    public static boolean copyFile(File src, File dst) throws IOException {
        // Missing parent directories are created and an empty destination file is made before
        // copying.
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean copied = false;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // The whole source is transferred starting at destination position 0, with the length
            // taken from the source channel's size.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            copied = true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (copied)
                src.delete();
            if (outChannel != null)
                outChannel.close();
        }
        return true;

    }

    public void showPopupMenu(int position, List<AlbumFiles> selected) {
        // The popup is focusable, as wide as the screen and as tall as its content.
        final PopupWindow attachmentPopup = new PopupWindow();
        View layout = getLayoutInflater().inflate(R.layout.file_option_dialog, null);
        attachmentPopup.setFocusable(true);
        attachmentPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        attachmentPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        attachmentPopup.setContentView(layout);
        attachmentPopup.setBackgroundDrawable(new BitmapDrawable());
        if (!attachmentPopup.isShowing()) {
            // It is anchored to the bottom of the window and shifted by 200 and 50 pixels.
            attachmentPopup.showAtLocation(layout, Gravity.BOTTOM, 200, 50);
        }
        TextView bottomunhide = layout.findViewById(R.id.tvFileUnhide);
        TextView bottomdelete = layout.findViewById(R.id.tvFileDelete);

        // The popup acts only on the long-pressed row taken from gallery_Item by position, not on
        // the adapter's selection.
        final AlbumFiles data = gallery_Item.get(position);
        bottomunhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentPopup.dismiss();
                ShowFolder(data.getKEY_ALBUM_FILE_NAME(), data.getKEY_ALBUM_FILE_TYPE(), data.getKEY_ALBUM_ID(), data.getKEY_ALBUM_FILE_IMAGE_URI());
            }
        });

        bottomdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentPopup.dismiss();
                deleteFolder(data.getKEY_ALBUM_FILE_NAME(), data.getKEY_ALBUM_FILE_TYPE(), data.getKEY_ALBUM_ID(), data.getKEY_ALBUM_FILE_IMAGE_URI());
            }
        });
    }
}
