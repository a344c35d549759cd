/*
 * Stand-in for Unity LevelPlay (not served here): a plain placeholder ad network. Init succeeds,
 * an ad loads at once (unless a test sets LevelPlayInterstitialAd.loadFails), and showing an
 * interstitial displays nothing and reports it closed.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {
    public enum AdFormat {
        REWARDED, INTERSTITIAL, BANNER
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
