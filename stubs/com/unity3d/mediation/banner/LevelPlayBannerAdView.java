/*
 * Stand-in for Unity LevelPlay (not served here): a plain placeholder ad network. Init succeeds,
 * an ad loads at once (unless a test sets LevelPlayInterstitialAd.loadFails), and showing an
 * interstitial displays nothing and reports it closed.
 */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/** Shows a plain "Ad" placeholder once loaded. */
public class LevelPlayBannerAdView extends FrameLayout {
    private LevelPlayAdSize adSize;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reports load and display at once, unlike LevelPlay, which loads asynchronously and reports
     * later.
     */
    public void loadAd() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (listener != null) {
            LevelPlayAdInfo info = new LevelPlayAdInfo();
            listener.onAdLoaded(info);
            listener.onAdDisplayed(info);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
