/*
 * Drives the app lock end to end under Robolectric. Fake launchable apps are installed into the
 * shadow package manager and locked through an apps album. AppCheckServices then runs against
 * synthetic usage events while the main looper's clock is advanced. One test checks that locking
 * and unlocking each start the service again. The other follows a locked package to the password
 * prompt and checks when the pass given by the right password ends.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornera.tfboard.activity.CollapseAppPreviewActivity;
import com.dornera.tfboard.activity.CustomAppsActivity;
import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.services.AppCheckServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * Registers a package with its label and a launcher activity, whose ACTION_MAIN and
     * CATEGORY_LAUNCHER filter makes it count as launchable; the two apps added this way are the
     * two the picker lists in lockBoth.
     */
    static void install(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Installs two launchable apps and locks both through the apps album, from MainActivity. */
    static CollapseAppPreviewActivity lockBoth(MainActivity main) {
        install("com.example.chat", "Chat");
        install("com.example.mail", "Mail");
        CollapseAppPreviewActivity album = Vault.openNewAlbum(main, R.id.fabApps, "Social", CollapseAppPreviewActivity.class);
        CustomAppsActivity picker = Vault.openPicker(album, CustomAppsActivity.class);
        AdapterView<?> apps = picker.findViewById(R.id.gridPicker);
        assertEquals(2, apps.getCount());
        // Picks by label; each stored row keeps the package as its file name, which is what
        // AppCheckServices reads.
        Vault.pick(album, picker, "Chat", "Mail");
        return album;
    }

    @Test
    public void locksAndUnlocksApps() {
        MainActivity main = Vault.start();
        CollapseAppPreviewActivity album = lockBoth(main);
        assertEquals("2 Apps are encrypted and moved to SBoard Vault",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvEncryptMessage)).getText().toString());
        // Locking starts AppCheckServices, which rereads the locked packages on every start.
        assertEquals(AppCheckServices.class.getName(), shadowOf(album).getNextStartedService().getComponent().getClassName());
        AdapterView<?> grid = album.findViewById(R.id.gridPreviewGallery);
        assertEquals(2, grid.getCount());

        // getView builds a fresh cell for the row; clicking it selects that app and brings up the
        // bottom menu.
        View cell = grid.getAdapter().getView(Vault.row(grid, "Chat"), null, grid);
        cell.performClick();
        assertEquals(View.VISIBLE, CollapseAppPreviewActivity.bottomMenu.getVisibility());
        album.findViewById(R.id.tvFileUnhide).performClick();
        assertEquals(1, grid.getCount());
        assertEquals("com.example.mail", ((com.dornera.tfboard.model.AlbumFiles) grid.getItemAtPosition(0)).getKEY_ALBUM_FILE_NAME());
        // Unhiding starts the service again, so its list drops the unlocked package.
        assertEquals(AppCheckServices.class.getName(), shadowOf(album).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Time of the latest synthetic event, kept across calls so each new event can be placed after
     * it.
     */
    static long eventTime;

    static Intent bringToFront(String packageName) {
        // Clearing first means the intent returned was started during this call, or is null if
        // none was.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A second in the past, and after the event before, whatever the clock did in between.
        eventTime = Math.max(eventTime + 1, System.currentTimeMillis() - 1000);
        UsageStatsManager usageStats = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        shadowOf(usageStats).addEvent(packageName, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The check reposts itself every 1000 ms, so idling for one second lets it run against the
        // new event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lockedAppAsksForThePassword() {
        MainActivity main = Vault.start();
        CollapseAppPreviewActivity album = lockBoth(main);
        // Built from the intent the album started; startCommand loads Chat and Mail as locked and
        // posts the first check.
        ServiceController<AppCheckServices> service = Robolectric.buildService(AppCheckServices.class, shadowOf(album).getNextStartedService()).create().startCommand(0, 1);

        Intent prompt = bringToFront("com.example.chat");
        assertEquals(MainActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.example.chat", prompt.getStringExtra(AppCheckServices.EXTRA_PACKAGE));
        // The prompt is a MainActivity built from the intent the service started, carrying the
        // locked package.
        MainActivity lock = Robolectric.buildActivity(MainActivity.class, prompt).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong answer leaves the dialog open; the right one finishes the activity without
        // adding HomeFragment.
        StartTest.answer(dialog, "", "wrong");
        assertTrue(dialog.isShowing());
        StartTest.answer(dialog, "", "secret");
        assertTrue(lock.isFinishing());
        assertNull(lock.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        // Chat is still the last package seen, so checkForeground returns early and nothing
        // starts.
        assertNull(bringToFront("com.example.chat"));

        AdapterView<?> grid = album.findViewById(R.id.gridPreviewGallery);
        grid.getAdapter().getView(Vault.row(grid, "Mail"), null, grid).performClick();
        album.findViewById(R.id.tvFileUnhide).performClick();
        // The restart rereads the list, which now holds only Chat.
        service.startCommand(0, 2);
        // Mail is not locked, so no prompt starts, but as a new package in front it sets
        // allowedPackage to null.
        assertNull(bringToFront("com.example.mail"));
        // Chat now differs from lastPackage and has no pass, so the prompt comes back.
        assertEquals("com.example.chat", bringToFront("com.example.chat").getStringExtra(AppCheckServices.EXTRA_PACKAGE));
        // Removes the repeating check from the main handler.
        service.destroy();
    }
}
