/*
 * Stand-in for Google Mobile Ads (not served here): a plain placeholder ad network. A load
 * succeeds at once with a placeholder ad unless a test sets AdLoader.loadFails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    /** Set by a test to make every load fail. */
    public static boolean loadFails;
    private final NativeAd.OnNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    /** Answers on the main thread, as the network does. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadFails) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError("No fill"));
            } else if (loadedListener != null) {
                loadedListener.onNativeAdLoaded(new NativeAd());
                // Reports an impression on load itself; the real SDK does so only once the ad is
                // seen.
                if (adListener != null) adListener.onAdImpression();
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
