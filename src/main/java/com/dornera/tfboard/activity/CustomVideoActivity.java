package com.dornera.tfboard.activity;

import android.widget.ImageView;

import com.dornera.tfboard.model.CustomGallery;

import xyz.neocrux.suziloader.SuziLoader;

/**
 * Picker of the video files under external storage: the photo picker's flow.
 */
public class CustomVideoActivity extends CustomGalleryActivity {

    @Override
    String mediaType() {
        return "video/";
    }

    @Override
    void showThumb(CustomGallery item, ImageView thumb) {
        new SuziLoader().with(this).load(item.sdcardPath).into(thumb).type("mini").show();
    }
}
