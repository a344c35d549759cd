/*
 * Stand-in for the maker's base library typefaces (com.huyanh.base.dao.BaseTypeface), which is not
 * served: each STYLE is a font in assets/fonts/<name>.ttf, loaded once and cached.
 */
package com.huyanh.base.dao;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumMap;

public class BaseTypeface {
    /** The ordinals are stored in settings and the database: append new styles only. */
    public enum STYLE {
        Inter
    }

    private static Context appContext;
    private static final EnumMap<STYLE, Typeface> cache = new EnumMap<>(STYLE.class);
    private final STYLE style;

    public BaseTypeface(STYLE style) {
        this.style = style;
    }

    public STYLE getStyle() {
        return style;
    }

    /** Gives the library the context its fonts load from; the app calls it at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized Typeface getTypeface(int stylePosition, int typefaceStyle) {
        STYLE style = STYLE.values()[stylePosition];
        Typeface base = cache.get(style);
        if (base == null) {
            base = Typeface.createFromAsset(appContext.getAssets(), "fonts/" + style.name() + ".ttf");
            cache.put(style, base);
        }
        return Typeface.create(base, typefaceStyle);
    }

    public static Typeface getRegular() {
        return getTypeface(STYLE.Inter.ordinal(), Typeface.NORMAL);
    }
}
