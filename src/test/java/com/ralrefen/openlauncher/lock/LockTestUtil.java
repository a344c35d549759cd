/*
 * Shared helpers for the lock tests. They register a launchable test app with the shadow package
 * manager, search a view tree for a view by its text, and drive input. PIN keys are clicked by
 * their labels and dot indices are turned into one touch stroke, and the main looper is idled
 * after each entry so posted handling runs.
 */
package com.ralrefen.openlauncher.lock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Typing on a KeyBoardPIN, drawing on a PatternLockView, and an installed app to lock. */
final class LockTestUtil {
    static final String PKG = "com.example.notes";
    static final String CLS = "com.example.notes.Main";

    static void installApp() {
        ComponentName cn = new ComponentName(PKG, CLS);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        // The MAIN and LAUNCHER filter makes the registered activity show up as a launchable app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    static TextView findText(View view, String text) {
        // Pre-order search: the view itself first, then each child in order; the first TextView
        // whose text equals the string wins, and null means none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void typePin(View keyboard, String pin) {
        // Each character is clicked on the key labelled with it; a character with no key makes
        // findText return null and the click throw.
        for (char c : pin.toCharArray()) findText(keyboard, String.valueOf(c)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Draws through the dots (0..8, row by row) in one stroke. */
    static void drawPattern(View patternView, int... dots) {
        int action = MotionEvent.ACTION_DOWN;
        for (int i = 0; i < dots.length; i++) {
            // Centre of a cell in the 3 by 3 grid: for dot 5, column 2 and row 1, x is 2.5 thirds
            // of the width and y 1.5 thirds of the height.
            float x = (dots[i] % 3 + 0.5f) * patternView.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * patternView.getHeight() / 3;
            // At the last dot a move, or a down for a one-dot stroke, is sent first, then the up
            // at the same point.
            if (i == dots.length - 1) {
                patternView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
                action = MotionEvent.ACTION_UP;
            }
            patternView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        ShadowLooper.idleMainLooper();
    }
}
