package com.dornera.tfboard.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.tfboard.R;
import com.dornera.tfboard.model.CustomFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker of the files under external storage, one row each. The selected ones are added to the
 * album as CustomGalleryActivity adds photos.
 */
public class CustomFileActivity extends AppCompatActivity {
    List<CustomFile> fileList = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_picker);
        loadFiles();

        GridView listFiles = findViewById(R.id.gridPicker);
        listFiles.setNumColumns(columns());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return fileList.size();
            }

            @Override
            public Object getItem(int position) {
                return fileList.get(position);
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
                CustomFile item = fileList.get(position);
                showIcon(item, (ImageView) convertView.findViewById(R.id.ivThumb));
                ((TextView) convertView.findViewById(R.id.tvName)).setText(item.sdcardFileName);
                convertView.findViewById(R.id.ivSelected).setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        listFiles.setAdapter(adapter);
        listFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fileList.get(position).isSeleted = !fileList.get(position).isSeleted;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnPickerDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> selected = new LinkedHashMap<>();
                for (CustomFile item : fileList) {
                    if (item.isSeleted) {
                        selected.put(item.sdcardPath, item.sdcardFileName);
                    }
                }
                CustomGalleryActivity.addToAlbum(CustomFileActivity.this, selected);
            }
        });
    }

    void loadFiles() {
        List<File> found = new ArrayList<>();
        CustomGalleryActivity.findFiles(Environment.getExternalStorageDirectory(), folders(), found);
        for (File file : found) {
            addItem(file.getName(), file.getAbsolutePath());
        }
    }

    void addItem(String name, String path) {
        CustomFile item = new CustomFile();
        item.sdcardFileName = name;
        item.sdcardPath = path;
        fileList.add(item);
    }

    boolean folders() {
        return false;
    }

    int columns() {
        return 1;
    }

    int itemLayout() {
        return R.layout.file_list_item;
    }

    void showIcon(CustomFile item, ImageView icon) {
        icon.setImageResource(R.drawable.page_preview);
    }
}
