package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.ralrefen.openlauncher.Application;

import tools.Analytics;

/** What the screens call for ads: the LevelPlay interstitial (also the splash ad) and native ads. */
public class AdsConfig {
    public static final String TAG = "AdsConfig";
    private static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    /** Told when the ad step is over, shown or not; the caller goes on from here. */
    public interface PopupCallback {
        void onContinue();
    }

    /** Starts the ad SDKs; ConsentManager calls it once consent allows ads. */
    public static void initAds(Activity activity) {
        AdsManager.init(activity.getApplicationContext());
        // Both SDKs get the application context, not the activity that was passed in.
        MobileAds.initialize(activity.getApplicationContext());
    }

    public static String getNativeAdUnitId() {
        return NATIVE_AD_UNIT_ID;
    }

    public static boolean isNativeEnabled() {
        // Checks only the ad-free flag, without the readiness check the interstitial gets.
        return !Analytics.getInstance().isAdFree();
    }

    /** Shows the interstitial when one is ready and due; the callback always runs. */
    public static void showPopup(Activity activity, PopupCallback callback) {
        // Ad-free users, or an interstitial not yet loaded, send the caller straight on without an
        // ad.
        if (Analytics.getInstance().isAdFree() || !AdsManager.isPopupReady(activity)) {
            callback.onContinue();
            return;
        }
        AdsManager.showPopup(activity, callback);
    }

    /**
     * Same behaviour as showPopup, including its checks.
     */
    public static void showAdPopup(Activity activity, PopupCallback callback) {
        showPopup(activity, callback);
    }

    /**
     * Same behaviour as showPopup, including its checks.
     */
    public static void showInterstitialAd(Activity activity, PopupCallback callback) {
        showPopup(activity, callback);
    }

    // The splash ad is the same interstitial, waited for while a splash screen shows.

    /**
     * Nothing to start: AdsManager loads the interstitial once consent has started the ads, and
     * again after each show. Starting the SDK here would skip the consent and start it twice.
     */
    public static void preloadSplashAd(Activity activity) {
    }

    public static void load(Activity activity) {
        preloadSplashAd(activity);
    }

    public static boolean isAdReady() {
        // Uses the application context, because no activity is passed in.
        return !Analytics.getInstance().isAdFree() && AdsManager.isPopupReady(Application.get());
    }

    public static boolean isLoaded() {
        return isAdReady();
    }

    /** May be called off the main thread: the ad is shown from the main thread. */
    public static void showSplashAd(Activity activity, PopupCallback callback) {
        // Unlike showPopup, this checks neither ad-free nor readiness, so call isAdReady before
        // calling this.
        activity.runOnUiThread(() -> AdsManager.showPopup(activity, callback));
    }

    public static void show(Activity activity, PopupCallback callback) {
        showSplashAd(activity, callback);
    }

    /** LevelPlay follows the activities' lifecycle itself, so there is nothing to forward. */
    public static void resumeAds(Activity activity) {
    }

    public static void onResume(Activity activity) {
        resumeAds(activity);
    }
}
