/*
 * Stores four on/off switches for the applied theme in the default SharedPreferences of the
 * application context: whether its font, wallpaper, layout and back are used. get() hands out one
 * shared instance and builds a new one whenever Application.get() returns a context other than the
 * one it holds. Setters save with apply(), so a new value is readable at once while the disk write
 * happens later.
 */
package com.ralrefen.openlauncher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrefen.openlauncher.Application;

/** Theme options kept beside the theme package: which parts of the theme are used. */
public class ThemeSettings {
    private static ThemeSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ThemeSettings(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized ThemeSettings get() {
        // The check is by identity: a different application context replaces the cached instance
        // and its prefs.
        if (instance == null || instance.context != Application.get()) {
            instance = new ThemeSettings(Application.get());
        }
        return instance;
    }

    public void usingBack(boolean using) {
        prefs.edit().putBoolean("theme_using_back", using).apply();
    }

    /** Which of the theme's font, wallpaper and layout are applied. */
    public void using(boolean font, boolean wallpaper, boolean layout) {
        prefs.edit().putBoolean("theme_using_font", font).putBoolean("theme_using_wallpaper", wallpaper)
                .putBoolean("theme_using_layout", layout).apply();
    }

    public boolean isUsingFont() {
        // Font counts as used until written otherwise; wallpaper, layout and back default to
        // unused.
        return prefs.getBoolean("theme_using_font", true);
    }

    public boolean isUsingWallpaper() {
        return prefs.getBoolean("theme_using_wallpaper", false);
    }

    public boolean isUsingLayout() {
        return prefs.getBoolean("theme_using_layout", false);
    }

    public boolean isUsingBack() {
        return prefs.getBoolean("theme_using_back", false);
    }
}
