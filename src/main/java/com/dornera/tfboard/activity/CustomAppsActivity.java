package com.dornera.tfboard.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import com.dornera.tfboard.R;
import com.dornera.tfboard.model.CustomFile;

/**
 * Picker of the launchable installed apps other than this one. Each item's path is the package
 * and its name the label, which is how the apps album stores them.
 */
public class CustomAppsActivity extends CustomFileActivity {

    @Override
    void loadItems() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(getPackageName())) {
                addItem(info.loadLabel(pm).toString(), packageName);
            }
        }
    }

    @Override
    int columns() {
        return 3;
    }

    @Override
    int itemLayout() {
        return R.layout.app_grid_item;
    }

    @Override
    void showIcon(CustomFile item, ImageView icon) {
        try {
            icon.setImageDrawable(getPackageManager().getApplicationIcon(item.sdcardPath));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.app_thumbnail);
        }
    }
}
