/*
 * Stand-in for Unity LevelPlay (not served here): a plain placeholder ad network. Init succeeds,
 * an ad loads at once (unless a test sets LevelPlayInterstitialAd.loadFails), and showing an
 * interstitial displays nothing and reports it closed (or failed, when a test sets showFails).
 */
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    /** Set by a test to make every load fail, or every show of a loaded ad fail. */
    public static boolean loadFails;
    public static boolean showFails;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId) {
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the load before returning, unlike LevelPlay, where loading is asynchronous.
     */
    public void loadAd() {
        ready = !loadFails;
        if (listener == null) return;
        if (ready) listener.onAdLoaded(new LevelPlayAdInfo());
        else listener.onAdLoadFailed(new LevelPlayAdError());
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Displays nothing: the ad is shown and closed at once. */
    public void showAd(Activity activity) {
        if (listener == null) return;
        LevelPlayAdInfo info = new LevelPlayAdInfo();
        if (!ready || showFails) {
            listener.onAdDisplayFailed(new LevelPlayAdError(), info);
            return;
        }
        ready = false;
        listener.onAdDisplayed(info);
        listener.onAdClosed(info);
    }
}
