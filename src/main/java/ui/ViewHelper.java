package ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewHelper {
    /** Runs now when the view is laid out, else right after its next layout. */
    public static void runWhenReady(View view, Runnable runnable) {
        // When this check is true, the runnable runs synchronously on the caller's thread.
        if (view.isLaidOut()) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running, so the runnable runs once even if it causes another
                // layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
