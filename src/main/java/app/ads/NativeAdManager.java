/*
 * Loads native ads through the Google Mobile Ads AdLoader and binds them to TemplateView
 * instances. Ads are cached per placement name, so a later request for that placement reuses the
 * loaded ad. A per-placement flag drops requests made while a load is running. Placement "-1"
 * bypasses both the cache and the flag. Three shared TemplateViews for the top, middle and bottom
 * slots live in static fields and are rebuilt when a different Context asks for them. Ad-free
 * users trigger no request, and callers can learn of success or failure through NativeAdCallback.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.HashMap;

import app.resources.AdTracker;
import app.resources.MBridgeIds;

import app.templates.TemplateType;

import tools.Analytics;
import utils.AppHelper;

public abstract class NativeAdManager {

    /**
     * Raw map from placement name to its loaded NativeAd. A null value, or an absent key, means no
     * ad is cached.
     */
    private static final HashMap nativeAds = new HashMap();
    /**
     * Raw map from placement name to Boolean, true while a load for it is running. A missing key
     * counts as not loading.
     */
    private static final HashMap loadingPlacements = new HashMap();// có đang loading hay không

    /**
     * Re-registering a placement drops any ad cached for it and clears its loading flag, so the
     * next load request goes to the network.
     */
    public static void registerPlacement(String placement) {
        NativeAdManager.nativeAds.put(placement, null); // không load trước
        NativeAdManager.loadingPlacements.put(placement, false);
    }

    /**
     * Shared views, each made anew when another Context (a later screen) asks for it, so a view is
     * never reused under a finished screen.
     */
    public static TemplateView bottomNativeView = null;
    public static TemplateView topNativeView = null;
    public static TemplateView middleNativeView = null;

    public static TemplateView getTopNativeView(Context context) {
        // Compares the Context by identity, so the same Activity keeps its view while any other
        // Context gets a new one. The old view is then no longer referenced here.
        if (NativeAdManager.topNativeView == null || NativeAdManager.topNativeView.getContext() != context) {
            NativeAdManager.topNativeView = new TemplateView(context);
            NativeAdManager.topNativeView.setId(MBridgeIds.mbridgeIdGroupF);
            NativeAdManager.topNativeView.setVisible_start(true);
            NativeAdManager.topNativeView.setTemplateType(TemplateType.DEFAULT);
        }
        return NativeAdManager.topNativeView;
    }

    public static TemplateView getBottomNativeView(Context context) {
        if (NativeAdManager.bottomNativeView == null || NativeAdManager.bottomNativeView.getContext() != context) {
            NativeAdManager.bottomNativeView = new TemplateView(context);
            NativeAdManager.bottomNativeView.setId(MBridgeIds.mbridgeIdGroupG);
            NativeAdManager.bottomNativeView.setVisible_start(true);
            NativeAdManager.bottomNativeView.setTemplateType(TemplateType.DEFAULT);
            // LinearLayout params with a 12 dp bottom margin, converted to pixels for the device
            // density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.bottomMargin = AppHelper.dpToPx(context, 12);
            NativeAdManager.bottomNativeView.setLayoutParams(layoutParams);
        }
        return NativeAdManager.bottomNativeView;
    }

    public static TemplateView getMiddleNativeView(Context context) {
        if (NativeAdManager.middleNativeView == null || NativeAdManager.middleNativeView.getContext() != context) {
            NativeAdManager.middleNativeView = new TemplateView(context);
            NativeAdManager.middleNativeView.setId(MBridgeIds.mbridgeIdGroupH);
            NativeAdManager.middleNativeView.setVisible_start(true);
            NativeAdManager.middleNativeView.setTemplateType(TemplateType.DEFAULT);
        }
        return NativeAdManager.middleNativeView;
    }


    public static void showTopNativeView(Context context, LinearLayout.LayoutParams layoutParams) {
        // Makes the view when none exists yet for this Context.
        NativeAdManager.getTopNativeView(context);

        // Replaces any layout params set earlier on the view, including those from a previous
        // call.
        NativeAdManager.topNativeView.setLayoutParams(layoutParams);
    }

    public static void showMiddleNativeView(Context context, LinearLayout.LayoutParams layoutParams) {
        // Makes the view when none exists yet for this Context.
        NativeAdManager.getMiddleNativeView(context);

        NativeAdManager.middleNativeView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when either argument is null. Otherwise it binds the ad and makes the view
     * visible, undoing a GONE set after an earlier failure.
     */
    private static void showNativeView(NativeAd nativeAd, TemplateView templateView) {
        Log.d(AdsConfig.TAG, "showNativeView " + nativeAd + " " + templateView);
        if (templateView != null && nativeAd != null) {
            templateView.setNativeAd(nativeAd);
            templateView.setVisibility(View.VISIBLE);
        }
    }

    public interface NativeAdCallback {
        void onSuccess();

        void onFailed();
    }

    public static void loadNativeAd(Context context, TemplateView templateView, String placement, boolean doNotVisible) {
        loadNativeAdWithCallback(context, templateView, placement, doNotVisible, null);
    }

    /**
     * Ad-free users get onFailed at once. A cached ad for the placement is shown and gets
     * onSuccess at once. A placement that is already loading returns with no callback at all.
     * Otherwise a new load starts and the callback fires from the loader's listeners. doNotVisible
     * decides only whether the view is set to GONE on ad-free or failure.
     */
    public static void loadNativeAdWithCallback(
            Context context, final TemplateView templateView, final String placement,
            final boolean doNotVisible, final NativeAdCallback callback
    ) {
        Log.v(AdsConfig.TAG, "singleNative " + placement + " " + nativeAds.get(placement));
        if (Analytics.getInstance().isAdFree()) {
            if (doNotVisible && templateView != null) {
                templateView.setVisibility(View.GONE);
            }
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // Reuse the ad already loaded for this placement
        if (nativeAds.get(placement) != null) {
            if (templateView != null) {
                showNativeView((NativeAd) nativeAds.get(placement), templateView);
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // "-1" is never marked as loading or cached, so each request with it loads a new ad, even
        // while another is running.
        if (!placement.equals("-1")) {
            // The null check covers placements that were never registered.
            if (loadingPlacements.get(placement) != null && ((boolean) loadingPlacements.get(placement))) {
                Log.v(AdsConfig.TAG, "singleNative " + placement + " đang loading rồi bỏ qua");
                return;
            }

            loadingPlacements.put(placement, true);
        }

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, AdsConfig.getNativeAdUnitId())
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        AdTracker.getInstance().trackEvent("im0td7");
                        Log.d(AdsConfig.TAG, "Ad NativeAd was loaded  " + nativeAd);

                        // Log event nguồn tiền
                        nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Reports each paid event's value, with the ad's response info,
                                // under the label "Native Ads".
                                AdTracker.getInstance().trackAdRevenue(adValue, nativeAd.getResponseInfo(), "Native Ads");
                            }
                        });

                        // Cached before the callback, so a request made from onSuccess for the
                        // same placement gets this ad back instead of loading again.
                        if (!placement.equals("-1")) {
                            nativeAds.put(placement, nativeAd);

                        }
                        if (templateView != null) {
                            showNativeView(nativeAd, templateView);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Cleared last, after the view and the callback are handled. For "-1" this
                        // just writes false under that key.
                        loadingPlacements.put(placement, false);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(AdsConfig.TAG, "Ad NativeAd NOT load  " + adError.getMessage());
                        if (doNotVisible && templateView != null) {
                            templateView.setVisibility(View.GONE);
                        }
                        if (callback != null) {
                            callback.onFailed();
                        }
                        // Cleared on failure too, so the next request for this placement tries the
                        // load again.
                        loadingPlacements.put(placement, false);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // Sent as soon as the request is issued, before its result is known.
        AdTracker.getInstance().trackEvent("jp2xak");
    }

}
