/*
 * Stand-in for Unity LevelPlay (not served here): a plain placeholder ad network. Init succeeds,
 * an ad loads at once (unless a test sets LevelPlayInterstitialAd.loadFails), and showing an
 * interstitial displays nothing and reports it closed.
 */
package com.unity3d.mediation;

import android.content.Context;

public class LevelPlayAdSize {
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(250);
    private final int heightDp;

    private LevelPlayAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public static LevelPlayAdSize createAdaptiveAdSize(Context context) {
        // Always 50 dp here; LevelPlay adapts the height to the device.
        return new LevelPlayAdSize(50);
    }

    public int getHeight() {
        return heightDp;
    }
}
