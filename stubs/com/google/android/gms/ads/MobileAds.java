/*
 * Stand-in for Google Mobile Ads (not served here): a plain placeholder ad network. A load
 * succeeds at once with a placeholder ad unless a test sets AdLoader.loadFails.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to start: the placeholder ads need no set-up. */
    public static void initialize(Context context) {
    }
}
