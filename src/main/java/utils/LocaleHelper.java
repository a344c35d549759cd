package utils;

import android.content.Context;

public class LocaleHelper {
    public static Context wrap(Context base) {
        return base;
    }
}
