package com.ralrefen.openlauncher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrefen.openlauncher.Application;

/** Theme options kept beside the theme package: whether the theme's background is used. */
public class ThemeSettings {
    private static ThemeSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ThemeSettings(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized ThemeSettings get() {
        if (instance == null || instance.context != Application.get()) {
            instance = new ThemeSettings(Application.get());
        }
        return instance;
    }

    public void usingBack(boolean using) {
        prefs.edit().putBoolean("theme_using_back", using).apply();
    }

    public boolean isUsingBack() {
        return prefs.getBoolean("theme_using_back", false);
    }
}
