/*
 * Lists the non-hidden folders under external storage in place of files, with a folder icon on
 * each row.
 */
package com.dornera.tfboard.activity;

import android.widget.ImageView;

import com.dornera.tfboard.R;
import com.dornera.tfboard.model.CustomFile;

/**
 * Picker of the folders under external storage.
 */
public class CustomFolderActivity extends CustomFileActivity {

    /**
     * Makes the inherited walk collect directories.
     */
    @Override
    boolean folders() {
        return true;
    }

    @Override
    void showIcon(CustomFile item, ImageView icon) {
        icon.setImageResource(R.drawable.new_folder_yellow);
    }
}
