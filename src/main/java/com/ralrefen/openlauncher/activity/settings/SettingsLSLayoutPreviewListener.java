package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the wallpaper preview has faded in, slides its bottom bar up from where showBottomBar
 * placed it below the screen.
 */
class SettingsLSLayoutPreviewListener extends AnimatorListenerAdapter {
    final SettingsLSLayout settingsLayout;

    SettingsLSLayoutPreviewListener(SettingsLSLayout settingsLayout) {
        this.settingsLayout = settingsLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A view's animator keeps its last listener. Clearing it stops an earlier one from running
        // again when this slide ends.
        settingsLayout.binding.previewBottomBar.animate().translationY(0).setListener(null).start();
    }
}
