/*
 * Lists every non-hidden file under external storage as a one-column row, or every folder when a
 * subclass makes folders() return true, and sends the selected rows through the photo picker's
 * album flow. The inherited onCreate calls loadItems once, which fills fileList through addItem.
 * The inherited grid adapter then reads the list back through items(), showItem, toggle and
 * selected(). Subclasses change folders(), showIcon, columns, itemLayout or loadItems.
 */
package com.dornera.tfboard.activity;

import android.os.Environment;
import android.view.View;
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
 * Picker of the files under external storage, one row each, with the photo picker's flow.
 */
public class CustomFileActivity extends CustomGalleryActivity {
    /**
     * Filled once by loadItems during the inherited onCreate, and its positions are the grid
     * positions that showItem and toggle index.
     */
    List<CustomFile> fileList = new ArrayList<>();

    @Override
    void loadItems() {
        List<File> found = new ArrayList<>();
        // folders() only picks what is collected, and subfolders are walked either way, so the
        // folder picker also lists nested folders.
        findFiles(Environment.getExternalStorageDirectory(), folders(), found);
        for (File file : found) {
            addItem(file.getName(), file.getAbsolutePath());
        }
    }

    /**
     * The apps picker shares this method, passing a label and a package in place of a file name
     * and a path.
     */
    void addItem(String name, String path) {
        CustomFile item = new CustomFile();
        item.sdcardFileName = name;
        item.sdcardPath = path;
        fileList.add(item);
    }

    /**
     * The folder picker overrides this to return true.
     */
    boolean folders() {
        return false;
    }

    @Override
    List<?> items() {
        return fileList;
    }

    @Override
    int columns() {
        return 1;
    }

    @Override
    int itemLayout() {
        return R.layout.file_list_item;
    }

    @Override
    void showItem(int position, View view) {
        CustomFile item = fileList.get(position);
        showIcon(item, view.findViewById(R.id.ivThumb));
        ((TextView) view.findViewById(R.id.tvName)).setText(item.sdcardFileName);
        view.findViewById(R.id.ivSelected).setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
    }

    void showIcon(CustomFile item, ImageView icon) {
        icon.setImageResource(R.drawable.page_preview);
    }

    @Override
    void toggle(int position) {
        fileList.get(position).isSeleted = !fileList.get(position).isSeleted;
    }

    /**
     * Keyed by path in list order, so a duplicate path gives one entry with the later name; for
     * example, an app with two launcher entries yields a single entry.
     */
    @Override
    Map<String, String> selected() {
        Map<String, String> selected = new LinkedHashMap<>();
        for (CustomFile item : fileList) {
            if (item.isSeleted) {
                selected.put(item.sdcardPath, item.sdcardFileName);
            }
        }
        return selected;
    }
}
