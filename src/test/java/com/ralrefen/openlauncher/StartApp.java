/*
 * Follows the app's first screens on Robolectric with native graphics. Starting from the launch
 * intent, it builds each activity, pumps the main looper for about two seconds, prints every
 * visible non-empty text depth-first and draws the decor view into a PNG under target/. The next
 * screen is whatever the current one started; it stops when none was started or after three
 * screens. The service URL comes from the "server.url" system property, or is empty when unset.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import core.AppSettings;

/**
 * The start: run by tools/start.sh (not part of the test suite). It starts the app from its
 * launcher entry on Robolectric, follows the screens the start opens, and prints each screen's
 * texts and writes its picture to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppSettings.get().setServerUrl(System.getProperty("server.url", ""));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Example: the launch intent opens Home as screen 1; if Home starts SettingsLanguage, that
        // is screen 2; the loop ends after screen 3 at most.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Twenty rounds of 100 ms give background work time to finish and post its UI updates,
            // which idleMainLooper then runs.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(root);
            // FileOutputStream does not create directories, so target/ must already exist; an
            // example name is target/screen1-Home.png.
            writePicture(root, new File("target/screen" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void writePicture(View root, File file) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }
}
