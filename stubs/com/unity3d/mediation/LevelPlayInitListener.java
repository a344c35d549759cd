/*
 * Stand-in for Unity LevelPlay (not served here): a plain placeholder ad network. Init succeeds,
 * an ad loads at once (unless a test sets LevelPlayInterstitialAd.loadFails), and showing an
 * interstitial displays nothing and reports it closed.
 */
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
