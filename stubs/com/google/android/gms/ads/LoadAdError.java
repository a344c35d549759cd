/*
 * Stand-in for Google Mobile Ads (not served here): a plain placeholder ad network. A load
 * succeeds at once with a placeholder ad unless a test sets AdLoader.loadFails.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
