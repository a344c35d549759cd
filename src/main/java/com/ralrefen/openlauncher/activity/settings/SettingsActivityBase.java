/*
 * Colours the settings screens from the dark-theme setting in AppSettings. Once the layout is
 * ready, the window background and status bar are painted, and the getters give subclasses the
 * matching colours for their own views.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;

import core.AppSettings;

/** Settings screens: their dark or light look, applied once the layout is ready. */
public class SettingsActivityBase extends BaseShowActivity {

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        applyTheme();
    }

    /** Paints the window and status bar; subclasses colour their own views after calling it. */
    public void applyTheme() {
        int background = getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(background);
        // With a translucent bar, the default here, the status bar is transparent and the window
        // background shows through; a subclass returning false gets the background colour instead.
        getWindow().setStatusBarColor(isTranslucentBar() ? Color.TRANSPARENT : background);
    }

    public boolean isTranslucentBar() {
        return true;
    }

    /**
     * Read on each call, so a theme change shows the next time a colour is asked for.
     */
    private boolean isDark() {
        return AppSettings.get().isDarkTheme();
    }

    public int getBackgroundColor() {
        return ContextCompat.getColor(this, isDark() ? R.color.bg_dark : R.color.bg);
    }

    public int getCardColor() {
        return ContextCompat.getColor(this, isDark() ? R.color.bg_theme_dark : R.color.bg_theme);
    }

    /**
     * Returns the card colour, so a subclass can override the card background alone; getIconColor
     * does the same with the primary text colour.
     */
    public int getCardBackgroundColor() {
        return getCardColor();
    }

    public int getPrimaryTextColor() {
        return ContextCompat.getColor(this, isDark() ? R.color.text_primary_dark : R.color.text_primary);
    }

    public int getIconColor() {
        return getPrimaryTextColor();
    }
}
