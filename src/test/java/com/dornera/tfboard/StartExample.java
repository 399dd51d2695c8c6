/*
 * Renders the first-start prompt and the Home screen to PNG images under target, using NATIVE
 * graphics mode so drawing produces real pixels. The same StartTest.answer helper used by the
 * tests moves the app from the prompt to Home between the two saves.
 */
package com.dornera.tfboard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dornera.tfboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its host would (mvn test -Dtest=StartExample): saves the first-start prompt
 * as target/start-prompt.png, answers it, and saves Home as target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw. PNG is lossless, so the quality value of 100 changes
     * nothing.
     */
    static void save(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The stream is closed even if compress throws; the target directory must exist or
        // FileOutputStream fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        save(prompt.getWindow().getDecorView(), "target/start-prompt.png");
        // Answering first is what puts Home on the screen for the second image.
        StartTest.answer(prompt, "me@example.com", "secret");
        save(main.getWindow().getDecorView(), "target/start-home.png");
    }
}
