package com.dornera.tfboard.utill;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dornera.tfboard.R;

import java.io.File;

/**
 * Screen helpers shared by the activities. showBannerAds and loadRewardAds are a stand-in for the
 * ad service, which is not rebuilt here: they show no ad.
 */
public class Utill {

    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    // Deletes a file, or a folder with everything in it.
    public static void deleteAll(File file) {
        String[] children = file.list();
        if (children != null) {
            for (String child : children) {
                deleteAll(new File(file, child));
            }
        }
        file.delete();
    }

    // Where a video or folder at path is hidden: beside it, as "." + name + ".nomedia".
    public static File hiddenFile(String path, String name) {
        return new File(new File(path).getParent(), "." + name + ".nomedia");
    }

    // Ad-service stand-in: the banner space stays empty.
    public void showBannerAds(Activity activity, LinearLayout adsLayout) {
    }

    // Ad-service stand-in: no reward ad is loaded.
    public void loadRewardAds(Activity activity) {
    }
}
