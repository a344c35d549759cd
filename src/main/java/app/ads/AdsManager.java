/*
 * Sets up mediated interstitial and banner ads and decides when to show them. init works on a
 * background thread: it fills in a cached advertising ID and a lowercase country code, then asks a
 * status server for two integers and saves them to default SharedPreferences. Unless the saved
 * status is 0, it then starts LevelPlay, which on success creates and loads the interstitial.
 * isPopupReady, showPopup, showBanner and shouldShowBanner read those saved integers and the
 * static ad objects, so they offer ads only once init has gone through. The interstitial listener
 * reports back through popupCallback and loads the next ad after every close or failed display.
 */
package app.ads;

import app.resources.AdTracker;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import tools.Analytics;

public abstract class AdsManager {

    /**
     * Set only inside onInitSuccess, so a failed SDK init or a status of 0 leaves it false and the
     * next init call runs the whole sequence again. shouldShowBanner refuses banners while it is
     * false.
     */
    private static boolean isInitialized = false;

    /**
     * Created in onInitSuccess and null until then, which isPopupReady and showPopup treat as no
     * ad ready.
     */
    private static LevelPlayInterstitialAd interstitialAd;
    private static LevelPlayBannerAdView bannerView;

    /**
     * Holds the last callback given to showPopup. It is replaced on every call, so only the most
     * recent caller hears onContinue.
     */
    public static AdsConfig.PopupCallback popupCallback;

    /**
     * Returns at once and does the work on a new thread, because fetching the advertising ID and
     * both HTTP calls block. Each of the three lookups has its own try block, so a failure in one
     * (no network, bad JSON) is logged and the next step still runs with whatever values are
     * already saved.
     */
    public static void init(final Context context) {
        if (isInitialized) {
            log("sdk đã init. bỏ qua");
            return;
        }
        log("setUp ISExt");
        new Thread() {
            @Override
            public void run() {

                //----  adsID  ---
                try {
                    // The advertising ID is fetched only when none is stored yet. An empty or null
                    // ID from the client is not saved, so the lookup is tried again on the next
                    // init.
                    if (TextUtils.isEmpty(getAdsId(context))) {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        final String adId = adInfo.getId();
                        log("adsIDNew " + adId);
                        if (!TextUtils.isEmpty(adId)) {
                            saveAdsId(context, adId);
                        }
                    } else {
                        log("adsID " + getAdsId(context));
                    }
                } catch (Exception e) {
                    log("adsID: " + e.getMessage());
                }

                try {
                    // Country is looked up once from a public IP info service and cached,
                    // lowercased first, so "US" is stored as "us". If the JSON lacks the field,
                    // getString throws and nothing is saved.
                    if (TextUtils.isEmpty(getCountryInfo(context))) {
                        Request httpRequest = new Request.Builder().url("http://ipinfo.io/json").build();
                        String json = AdTracker.getInstance().getClient().newCall(httpRequest).execute().body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String country = jsonObject.getString("country");
                        country = country.toLowerCase();
                        log("country get ----- " + country);
                        saveCountryInfo(context, country);
                    } else {
                        log("country " + getCountryInfo(context));
                    }
                } catch (Exception e) {
                    log("country: " + e.getMessage());
                }

                try {
                    // Unlike the ID and the country, the status is requested on every init. If the
                    // earlier lookups failed, their empty strings go out as empty query values.
                    String adsId = getAdsId(context);
                    String packName = context.getPackageName();
                    String countryInfo = getCountryInfo(context);

                    String versionCode = "0";
                    try {
                        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    String url = "https://api.status.example/status_v2.php?packageName=" + packName + "&adsID=" + adsId + "&country=" + countryInfo + "&version=" + versionCode;
                    log("url " + url);
                    Request httpRequest = new Request.Builder().url(url).build();
                    String json = AdTracker.getInstance().getClient().newCall(httpRequest).execute().body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // Both keys must be present as integers. If either is missing, getInt throws
                    // before anything is saved, so the previously stored values (or the defaults 1
                    // and 20) stay in effect.
                    int statusAdsServer = jsonObject.getInt("s");
                    int randomValueAds = jsonObject.getInt("r");

                    log("status ads get ----- " + statusAdsServer + " " + randomValueAds);
                    saveStatusAds(context, statusAdsServer);
                    saveRandomValueAds(context, randomValueAds);
                } catch (Exception e) {
                    log("statusAds get " + e.getMessage());
                }

                // A status of 0 stops here, before the SDK starts. interstitialAd stays null and
                // isInitialized stays false, so no interstitial or banner is offered until a later
                // init sees another status.
                if (getStatusAds(context) == 0) {
                    log("statusAds = 0. bỏ qua");
                    return;
                }

                //init sdk IS
                {
                    log("init sdk is");

                    List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED,
                            LevelPlay.AdFormat.INTERSTITIAL, LevelPlay.AdFormat.BANNER);

                    LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
                            .withLegacyAdFormats(legacyAdFormats)
                            .build();

                    LevelPlayInitListener initListener = new LevelPlayInitListener() {
                        @Override
                        public void onInitFailed(LevelPlayInitError error) {
                            log("levelPlay onInitFailed");
                        }

                        @Override
                        public void onInitSuccess(LevelPlayConfiguration configuration) {
                            log("levelPlay onInitSuccess");
                            // The flag is raised before the interstitial exists, so
                            // shouldShowBanner may already allow banners while the first
                            // interstitial is still loading.
                            isInitialized = true;

                            interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                            interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                                @Override
                                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                                    log("IS onAdLoaded");
                                }

                                @Override
                                public void onAdLoadFailed(LevelPlayAdError error) {
                                    log("IS onAdLoadFailed");
                                }

                                @Override
                                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                                    log("IS onAdDisplayed");
                                }

                                @Override
                                public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                                    // The popup callback is still completed when the ad fails to
                                    // display, so callers waiting on onContinue are not left
                                    // hanging. A reload is then started.
                                    log("IS onAdDisplayFailed");
                                    if (popupCallback != null) {
                                        popupCallback.onContinue();
                                    }
                                    interstitialAd.loadAd();
                                }

                                @Override
                                public void onAdClicked(LevelPlayAdInfo adInfo) {
                                }

                                @Override
                                public void onAdClosed(LevelPlayAdInfo adInfo) {
                                    log("IS onAdClosed");
                                    // The close time is recorded before the callback, so code
                                    // reacting to onContinue already sees the new timestamp.
                                    Analytics.getInstance().putLong("time_showed_inter_ads", System.currentTimeMillis());
                                    if (popupCallback != null) {
                                        popupCallback.onContinue();
                                    }
                                    interstitialAd.loadAd();
                                }

                                @Override
                                public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                                }
                            });
                            // Starts the first load. The listener above starts each later one
                            // after a close or failed display, while onAdLoadFailed only logs.
                            interstitialAd.loadAd();
                        }
                    };

                    LevelPlay.init(context, initRequest, initListener);
                }
            }
        }.start();
    }

    /**
     * True when an interstitial is loaded and either the saved status is 2 or a roll passes.
     * nextInt(100) gives 0 to 99 and passes when it is at most the saved random value. With the
     * default of 20, rolls 0 through 20 pass, about 21 in 100 calls. A value of 99 or more always
     * passes, and a negative one never does. Each call rolls anew.
     */
    public static boolean isPopupReady(Context context) {
        log("isReadyPopup " + (interstitialAd != null && interstitialAd.isAdReady()) + " " + getStatusAds(context));
        if (interstitialAd != null && interstitialAd.isAdReady() && (getStatusAds(context) == 2 || new Random().nextInt(100) <= getRandomValueAds(context))) {
            log("--- isReadyPopup true");
            return true;
        }

        log("--- isReadyPopup false");
        return false;
    }

    /**
     * Stores the callback first so the listener can reach it after the ad closes. With no ready
     * ad, onContinue runs right away, so the caller is not left waiting when nothing is shown.
     */
    public static void showPopup(Activity activity, AdsConfig.PopupCallback callback) {
        log("IS showPopup -----");
        popupCallback = callback;

        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.showAd(activity);
        } else {
            if (popupCallback != null) {
                popupCallback.onContinue();
            }
        }
    }

    /**
     * Returns false and adds nothing when shouldShowBanner declines, which rolls the same random
     * check as isPopupReady. Otherwise the previous banner is destroyed first. Since that sets
     * bannerView to null, the block below runs on every successful call and builds and loads a new
     * banner, either a medium rectangle or an adaptive size.
     */
    public static boolean showBanner(final ViewGroup viewBanner, boolean choseMedium) {
        final Context context = viewBanner.getContext();
        if (!shouldShowBanner(context)) return false;

        destroyBanner();

        if (bannerView == null) {
            bannerView = new LevelPlayBannerAdView(context, "YOUR_BANNER_AD_UNIT_ID");
            bannerView.setAdSize(choseMedium ? LevelPlayAdSize.MEDIUM_RECTANGLE : LevelPlayAdSize.createAdaptiveAdSize(context));

            bannerView.setBannerListener(new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    log("is banner onAdLoaded");
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError error) {
                    log("is banner onAdLoadFailed");
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                    log("is banner onAdDisplayed");
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError error) {
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo adInfo) {

                }

                @Override
                public void onAdExpanded(LevelPlayAdInfo adInfo) {

                }

                @Override
                public void onAdCollapsed(LevelPlayAdInfo adInfo) {

                }

                @Override
                public void onAdLeftApplication(LevelPlayAdInfo adInfo) {

                }

            });

            bannerView.loadAd();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        viewBanner.addView(bannerView);

        return true;
    }

    /**
     * Does nothing when no banner exists. Otherwise it releases the banner and clears the field,
     * so the next showBanner creates a new one.
     */
    public static void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * The body is empty, so the messages built for every log call in this class are discarded.
     */
    public static void log(String message) {
    }

    /**
     * Returns an empty string when no ID has been stored.
     */
    static String getAdsId(Context context) {
        return readAdsId(context);
    }

    private static final String PREF_KEY_ADS_ID = "pref_key_ads_id";

    private static String readAdsId(Context context) {
        return getPrefs(context).getString(PREF_KEY_ADS_ID, "");
    }

    private static void saveAdsId(Context context, String id) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PREF_KEY_ADS_ID, id);
        editor.apply();
    }

    /**
     * Defaults to 20 until the status server supplies a value. It is compared against a 0..99 roll
     * in isPopupReady and shouldShowBanner.
     */
    private static int getRandomValueAds(Context context) {
        return getPrefs(context).getInt(PREF_KEY_RANDOM_VALUE_ADS, 20);
    }

    private static final String PREF_KEY_RANDOM_VALUE_ADS = "pref_key_random_value_ads";

    private static void saveRandomValueAds(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PREF_KEY_RANDOM_VALUE_ADS, value);
        editor.apply();
    }

    /**
     * Defaults to 1, under which the SDK starts and ads go through the random check. A value of 0
     * stops init, and 2 skips the random check.
     */
    private static int getStatusAds(Context context) {
        return getPrefs(context).getInt(PREF_KEY_STATUS_ADS, 1);
    }

    private static final String PREF_KEY_STATUS_ADS = "pref_key_status_ads";

    private static void saveStatusAds(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PREF_KEY_STATUS_ADS, value);
        editor.apply();
    }

    /**
     * Lowercase country code saved by init, or an empty string before the first successful lookup.
     */
    static String getCountryInfo(Context context) {
        return readCountryInfo(context);
    }

    private static String readCountryInfo(Context context) {
        return getPrefs(context).getString(PREF_KEY_COUNTRY_INFO, "");
    }

    private static final String PREF_KEY_COUNTRY_INFO = "pref_key_country_ip_info";

    private static void saveCountryInfo(Context context, String info) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PREF_KEY_COUNTRY_INFO, info);
        editor.apply();
    }

    private static SharedPreferences prefs;

    /**
     * Caches the default preferences from the first Context passed, and later calls reuse that
     * instance whatever Context they pass. The default preferences file is per app, so every
     * accessor here reads and writes the same store.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return prefs;
    }

    /**
     * Needs a successful SDK init. After that it passes when the status is 2, or when a fresh roll
     * of 0..99 is at most the saved random value. The roll is redrawn on every call, so repeated
     * calls can give different answers for the same stored values.
     */
    private static boolean shouldShowBanner(Context context) {
        log("checkBanner " + isInitialized + "  " + getStatusAds(context));
        if (!isInitialized || (getStatusAds(context) != 2 && new Random().nextInt(100) > getRandomValueAds(context))) {
            log("checkBanner false");
            return false;
        }

        log("checkBanner true");
        return true;
    }

}
