/*
 * Shared helpers that move through the app's screens. start answers the first prompt, albums are
 * made through the type dialog on Home, and their cells are clicked to reach album screens, whose
 * add button leads to a picker whose result is handed back by hand. Robolectric does not start
 * activities or lay out views itself, so the helpers build each started activity from its recorded
 * intent and measure grids explicitly. getLatestDialog returns the newest dialog, so dialog
 * helpers must run right after the click that opened it.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.model.CustomFile;
import com.dornera.tfboard.model.CustomGallery;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Drives the app as a person would: from MainActivity through its screens. */
class Vault {

    /**
     * Runs everything queued on the main looper, so clicks whose effects are posted take hold
     * before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first start, answered, with Home on the screen. */
    static MainActivity start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        StartTest.answer(ShadowDialog.getLatestDialog(), "me@example.com", "secret");
        return main;
    }

    /**
     * typeButton is the Home button id for the album type; the dialog it opens is read as the
     * newest one.
     */
    static Dialog newAlbumDialog(MainActivity main, int typeButton) {
        main.findViewById(typeButton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void submit(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.etAlbumName)).setText(name);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Idling lets the new album reach the Home grid before anything counts its items.
        idle();
    }

    static RecyclerView grid(Activity activity, int id) {
        RecyclerView grid = activity.findViewById(id);
        // A RecyclerView creates child views only after measure and layout; at an exact 480x2000
        // size, rows below 2000 pixels get no child, and getChildAt(position) matches the adapter
        // position only while all rows fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    static View cell(MainActivity main, int position) {
        return grid(main, R.id.recyclerHome).getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Creates an album from Home and opens its screen. */
    static <T extends Activity> T openNewAlbum(MainActivity main, int typeButton, String name, Class<T> screen) {
        submit(newAlbumDialog(main, typeButton), name);
        // The newest album is taken to be the last item; with an empty adapter the position is -1,
        // getChildAt returns null and the click throws.
        int position = grid(main, R.id.recyclerHome).getAdapter().getItemCount() - 1;
        cell(main, position).performClick();
        // getNextStartedActivity consumes the recorded intent, so it must be read once, right
        // after the click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The album screen's add button opens its picker. */
    static <T extends Activity> T openPicker(Activity album, Class<T> picker) {
        album.findViewById(R.id.fab).performClick();
        // The picker is started for a result, so the intent comes from the for-result record.
        Intent intent = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    /** The row of the album file with this base name. */
    static int row(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares the name with the file's stored URI value; if no row matches, the loop ends
            // and an AssertionError names the missing file.
            if (name.equals(((AlbumFiles) list.getItemAtPosition(i)).getKEY_ALBUM_FILE_IMAGE_URI())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Clicks with a freshly built row view rather than an on-screen one, passing the position
        // as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Selects the items named in the picker, presses done and hands its result to the album. */
    static void pick(Activity album, Activity picker, String... names) {
        AdapterView<?> items = picker.findViewById(R.id.gridPicker);
        // Each name is matched against every item, so names that are not listed are skipped
        // silently and a repeated name is clicked again.
        for (String name : names) {
            for (int i = 0; i < items.getCount(); i++) {
                if (name.equals(nameOf(items.getItemAtPosition(i)))) {
                    clickItem(items, i);
                }
            }
        }
        picker.findViewById(R.id.btnPickerDone).performClick();
        // The picker must finish with code 101 before the album gets the result; the album
        // receives the same code with null data, so it has to rely on state outside the result
        // intent.
        assertEquals(101, shadowOf(picker).getResultCode());
        shadowOf(album).receiveResult(new Intent(album, picker.getClass()), 101, null);
        idle();
    }

    /**
     * Picker items are CustomGallery or CustomFile; any other type throws ClassCastException.
     */
    static String nameOf(Object item) {
        if (item instanceof CustomGallery) {
            return ((CustomGallery) item).sdcardFileName;
        }
        return ((CustomFile) item).sdcardFileName;
    }

    /**
     * Creates parent folders first and writes the path's own bytes as content, so each file is
     * non-empty and unique; an existing file is overwritten.
     */
    static File place(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file;
    }
}
