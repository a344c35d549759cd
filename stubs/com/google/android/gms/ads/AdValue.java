/*
 * Stand-in for Google Mobile Ads (not served here): a plain placeholder ad network. A load
 * succeeds at once with a placeholder ad unless a test sets AdLoader.loadFails.
 */
package com.google.android.gms.ads;

/** What an ad earned; the placeholder ads earn nothing. */
public class AdValue {
    public long getValueMicros() {
        return 0;
    }
}
