package com.dornera.tfboard.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.AlbumFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The app lock. Every second it finds the app in front; when a locked app comes to the front, it
 * starts MainActivity with that package, whose password prompt lets the package through.
 */
public class AppCheckServices extends Service {
    public static final String EXTRA_PACKAGE = "locked_package";
    /**
     * The locked package the prompt let through; it passes until another app comes to the front.
     */
    public static String allowedPackage;
    List<String> lockedPackages = new ArrayList<>();
    String lastPackage;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Read again on each start: the apps album restarts the service after every change.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lockedPackages.clear();
        for (AlbumFiles app : new DatabaseHandler(this).getAlbumAppsList_All("APPS")) {
            // The file id holds the type, the file name the package.
            if (app.getKEY_ALBUM_FILE_ID().equals("APPS")) {
                lockedPackages.add(app.getKEY_ALBUM_FILE_NAME());
            }
        }
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    void checkForeground() {
        String current = foregroundPackage();
        if (current == null || current.equals(lastPackage)) {
            return;
        }
        lastPackage = current;
        // The vault's own prompt in front neither locks nor ends a pass.
        if (current.equals(getPackageName()) || current.equals(allowedPackage)) {
            return;
        }
        allowedPackage = null;
        if (lockedPackages.contains(current)) {
            Intent prompt = new Intent(this, MainActivity.class);
            // A task of its own, so closing the prompt returns to the locked app, not the vault.
            prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            prompt.putExtra(EXTRA_PACKAGE, current);
            startActivity(prompt);
        }
    }

    // The package of the last move to the foreground in the past minute, or null.
    String foregroundPackage() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }
}
