/*
 * Stand-in for Google Mobile Ads (not served here): a plain placeholder ad network. A load
 * succeeds at once with a placeholder ad unless a test sets AdLoader.loadFails.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
