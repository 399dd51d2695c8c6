package com.dornera.tfboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dornera.tfboard.R;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.model.CustomGallery;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker of the image files under external storage. The selected ones are added to the album
 * named by the ID extra, as the TYPE extra, and the screen returns 101. The other pickers change
 * what it lists and how an item shows.
 */
public class CustomGalleryActivity extends AppCompatActivity {
    List<CustomGallery> galleryList = new ArrayList<>();
    ImageLoader imageLoader;
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_picker);
        imageLoader = ImageLoader.getInstance();
        // Warns and keeps the earlier configuration when an album screen has set one already.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        loadItems();

        GridView gridGallery = findViewById(R.id.gridPicker);
        gridGallery.setNumColumns(columns());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items().size();
            }

            @Override
            public Object getItem(int position) {
                return items().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(itemLayout(), parent, false);
                }
                showItem(position, convertView);
                return convertView;
            }
        };
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnPickerDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToAlbum(CustomGalleryActivity.this, selected());
            }
        });
    }

    void loadItems() {
        List<File> found = new ArrayList<>();
        findFiles(Environment.getExternalStorageDirectory(), false, found);
        for (File file : found) {
            // From the name, since the media store may not know the file yet.
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType != null && mimeType.startsWith(mediaType())) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = file.getAbsolutePath();
                item.sdcardFileName = file.getName();
                item.mimeType = mimeType;
                galleryList.add(item);
            }
        }
    }

    List<?> items() {
        return galleryList;
    }

    int columns() {
        return 3;
    }

    int itemLayout() {
        return R.layout.gallery_item;
    }

    void showItem(int position, View view) {
        CustomGallery item = galleryList.get(position);
        showThumb(item, view.findViewById(R.id.ivThumb));
        view.findViewById(R.id.ivSelected).setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
    }

    void toggle(int position) {
        galleryList.get(position).isSeleted = !galleryList.get(position).isSeleted;
    }

    // The selected items' paths, each with its name.
    Map<String, String> selected() {
        Map<String, String> selected = new LinkedHashMap<>();
        for (CustomGallery item : galleryList) {
            if (item.isSeleted) {
                selected.put(item.sdcardPath, item.sdcardFileName);
            }
        }
        return selected;
    }

    String mediaType() {
        return "image/";
    }

    void showThumb(CustomGallery item, ImageView thumb) {
        imageLoader.displayImage("file://" + item.sdcardPath, thumb);
    }

    // Collects the files, or the folders, under dir and its subfolders, leaving out hidden ones.
    static void findFiles(File dir, boolean folders, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory() == folders) {
                found.add(child);
            }
            if (child.isDirectory()) {
                findFiles(child, folders, found);
            }
        }
    }

    /**
     * Adds each selected uri with its name to the album of the picker's ID extra and returns 101;
     * with nothing selected it says so and the picker stays.
     */
    static void addToAlbum(Activity picker, Map<String, String> selected) {
        if (selected.isEmpty()) {
            Toast.makeText(picker, "Please select at least one item", Toast.LENGTH_SHORT).show();
            return;
        }
        List<AlbumFiles> files = new ArrayList<>();
        for (Map.Entry<String, String> entry : selected.entrySet()) {
            files.add(new AlbumFiles(picker.getIntent().getStringExtra("TYPE"), entry.getValue(), entry.getKey(),
                    "true", "false", picker.getIntent().getStringExtra("ID")));
        }
        new DatabaseHandler(picker).addAlbumFiles(files);
        picker.setResult(101);
        picker.finish();
    }
}
