package com.ralrefen.openlauncher.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.Application;

import common.Logger;
import core.AppSettings;

/**
 * The applied theme: the launcher's own look, or a theme app (AppSettings' theme package) whose
 * resources replace the launcher's by name.
 */
public class IconPackManager {
    /**
     * Built lazily by get(), replaced by init() and dropped by release(); all three hold the class
     * lock.
     */
    private static IconPackManager instance;
    public final ThemeConfig themeConfig;

    private IconPackManager(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    /**
     * The first call loads the theme with the parts saved in ThemeSettings; init then writes those
     * same values back.
     */
    public static synchronized IconPackManager get() {
        if (instance == null) {
            ThemeSettings settings = ThemeSettings.get();
            init(settings.isUsingFont(), settings.isUsingWallpaper(), settings.isUsingLayout());
        }
        return instance;
    }

    /** Loads the theme of AppSettings' theme package, keeping which of its parts are applied. */
    public static synchronized void init(boolean applyFont, boolean applyWallpaper, boolean applyLayout) {
        ThemeSettings.get().using(applyFont, applyWallpaper, applyLayout);
        Context context = Application.get();
        String themePackage = AppSettings.get().getThemePackageName();
        Resources themeResources = null;
        // The launcher's own package leaves themeResources null, so every lookup falls back to the
        // launcher's own resources.
        if (!themePackage.equals(context.getPackageName())) {
            try {
                themeResources = context.getPackageManager().getResourcesForApplication(themePackage);
            } catch (Exception e) {
                Logger.error("theme " + themePackage, e);
            }
        }
        instance = new IconPackManager(new ThemeConfig(new ThemeConfig.Assets(context, themeResources, themePackage, applyFont)));
    }

    /** Drops the loaded theme; the next get() loads the current one. */
    public static synchronized void release(boolean clear) {
        instance = null;
    }

    /** What the theme app offers to apply: font, wallpaper, layout and background; null if it says nothing. */
    public static boolean[] getConfigApply(String themePackage) {
        try {
            Resources res = Application.get().getPackageManager().getResourcesForApplication(themePackage);
            String[] names = {"apply_font", "apply_wallpaper", "apply_layout", "apply_background"};
            boolean[] config = new boolean[names.length];
            for (int i = 0; i < names.length; i++) {
                int id = res.getIdentifier(names[i], "bool", themePackage);
                // All four flags must be declared; one missing makes the whole answer null rather
                // than a partial array.
                if (id == 0) return null;
                config[i] = res.getBoolean(id);
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static class ThemeConfig {
        public final Assets assets;

        ThemeConfig(Assets assets) {
            this.assets = assets;
        }

        /** The theme's assets: colours, typeface, icon style and drawables. */
        public static class Assets {
            private final Context context;
            private final Resources themeResources;
            private final String themePackage;
            /** 0 tints icons with the icon colour; other styles keep the drawable's colours. */
            public int icon_style;
            /** A BaseTypeface.STYLE ordinal. */
            public int text_typeface;

            Assets(Context context, Resources themeResources, String themePackage, boolean applyFont) {
                this.context = context;
                this.themeResources = themeResources;
                this.themePackage = themePackage;
                // Read once here, while colours and drawables are looked up on every call, so only
                // these two need a new init to change.
                this.icon_style = themeInteger("icon_style", 0);
                // Without the font part the typeface is 0, whatever the theme declares.
                this.text_typeface = applyFont ? themeInteger("text_typeface", 0) : 0;
            }

            /**
             * 0 means no such resource or no theme at all; callers read themeResources only on a
             * nonzero id, which keeps them off the null.
             */
            private int themeId(String name, String type) {
                return themeResources == null ? 0 : themeResources.getIdentifier(name, type, themePackage);
            }

            private int themeInteger(String name, int fallback) {
                int id = themeId(name, "integer");
                return id == 0 ? fallback : themeResources.getInteger(id);
            }

            private int themeColor(String name, int fallback) {
                int id = themeId(name, "color");
                return id == 0 ? fallback : themeResources.getColor(id, null);
            }

            public int getText_color() {
                return themeColor("text_color", Color.WHITE);
            }

            public int getIcon_color() {
                return themeColor("icon_color", Color.WHITE);
            }

            /** The theme app's own wallpaper, its drawable named "wallpaper"; null when it has none. */
            public Drawable getWallpaper() {
                int id = themeId("wallpaper", "drawable");
                return id == 0 ? null : themeResources.getDrawable(id, null);
            }

            /** The theme's drawable of the same name as this one of the launcher's, else the launcher's. */
            public Drawable getIcon(int defaultDrawableRes) {
                // Matched by entry name: the launcher's drawable ic_x gives way to the theme's
                // drawable ic_x when the theme has one.
                int id = themeId(context.getResources().getResourceEntryName(defaultDrawableRes), "drawable");
                return id == 0 ? ContextCompat.getDrawable(context, defaultDrawableRes) : themeResources.getDrawable(id, null);
            }
        }
    }
}
