/*
 * Robolectric tests for the ad layer: AdsManager startup against a stub status endpoint,
 * interstitial popups through AdsConfig, the base library's banner, and NativeAdManager's native
 * ads. The ad classes keep static state, so setUp first resets it by reflection. It then starts a
 * MockWebServer whose dispatcher records each path and answers the country lookup, the status call
 * (with the mutable status field) and anything else with an empty object. Startup runs
 * asynchronously, so tests poll with waitFor, which idles the main looper between sleeps. Failures
 * are driven through static flags on the SDK classes and through the "ad_free" preference.
 */
package com.ralrefen.openlauncher.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.huyanh.base.adsnew.Banner;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.Home;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.ads.AdsConfig;
import app.ads.AdsManager;
import app.ads.ConsentManager;
import app.ads.NativeAdManager;
import core.AppSettings;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on the server's threads while the test reads on its own, hence a
     * concurrent list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Counts how often the popup callback let the flow go on; each test expects exactly one
     * increase per popup.
     */
    private final AtomicInteger continued = new AtomicInteger();
    private final AdsConfig.PopupCallback callback = continued::incrementAndGet;
    /**
     * Read by the dispatcher thread, so it is volatile. The default is the status-2 answer that
     * most tests use.
     */
    private volatile String status = "{\"s\": 2, \"r\": -1}";
    private SharedPreferences prefs;
    private Activity activity;

    /** A screen with the base library's banner at its numeric id. */
    public static class BannerScreen extends BaseShowActivity {
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            Banner banner = new Banner(this);
            banner.setId(R.id.banner_bar);
            setContentView(banner);
        }
    }

    /** Ad state is static and outlives each test's application. */
    public static void resetAds() throws Exception {
        // In each listed class, non-final static fields go back to false (booleans) or null. Final
        // static maps are cleared, since they cannot be reassigned.
        for (Class<?> c : new Class<?>[]{AdsManager.class, NativeAdManager.class, ConsentManager.class,
                LevelPlayInterstitialAd.class, AdLoader.class, Banner.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                if (!Modifier.isFinal(f.getModifiers())) f.set(null, f.getType() == boolean.class ? false : null);
                else if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
            }
        }
        // Clears the private "updated" flag on the consent object that getConsentInformation(null)
        // returns, so consent starts over in each test.
        Field updated = ConsentInformation.class.getDeclaredField("updated");
        updated.setAccessible(true);
        updated.set(UserMessagingPlatform.getConsentInformation(null), false);
    }

    @Before
    public void setUp() throws Exception {
        resetAds();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // The country comes back as "VN"; the status query is expected to carry it
                // lowercased as country=vn.
                if (request.getPath().startsWith("/json")) return new MockResponse().setBody("{\"country\": \"VN\"}");
                if (request.getPath().startsWith("/status_v2.php")) return new MockResponse().setBody(status);
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * At most 150 rounds of 20 ms, about three seconds. It returns the final check, so callers may
     * assert it or ignore it.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    private long statusRequests() {
        return paths.stream().filter(p -> p.startsWith("/status_v2.php")).count();
    }

    private void startAds(String statusJson) throws InterruptedException {
        status = statusJson;
        AdsManager.init(RuntimeEnvironment.getApplication());
        // Startup is done once exactly one status request has gone out and
        // pref_key_random_value_ads has been saved.
        assertTrue(waitFor(() -> statusRequests() == 1 && prefs.contains("pref_key_random_value_ads")));
        // Not asserted, since a status of 0 keeps ads from ever becoming ready.
        waitFor(AdsConfig::isAdReady);
    }

    @Test
    public void homeStartsTheAdsOnceAfterConsent() throws Exception {
        // Two Home screens are opened, yet only one status request may follow.
        Robolectric.buildActivity(Home.class).setup();
        Robolectric.buildActivity(Home.class).setup();
        assertTrue(waitFor(AdsConfig::isAdReady));
        // Leaves time for a second status request to arrive, if one were sent.
        Thread.sleep(300);

        assertEquals(1, statusRequests());
        String query = paths.stream().filter(p -> p.startsWith("/status_v2.php")).findFirst().get();
        assertTrue(query, query.contains("packageName=com.ralrefen.openlauncher") && query.contains("country=vn"));
    }

    @Test
    public void statusZeroStopsTheAdsAndThePopupContinuesAtOnce() throws Exception {
        // With s = 0, ads never become ready, and the popup callback runs synchronously.
        startAds("{\"s\": 0, \"r\": 100}");

        assertFalse(AdsConfig.isAdReady());
        AdsConfig.showPopup(activity, callback);
        assertEquals(1, continued.get());
    }

    @Test
    public void statusTwoAlwaysShowsAndThePopupContinuesAfterTheAdCloses() throws Exception {
        startAds("{\"s\": 2, \"r\": -1}");
        // With s = 2 the ad shows. The callback runs after it closes, and the show time is
        // recorded.
        AdsConfig.showAdPopup(activity, callback);
        assertEquals(1, continued.get());
        assertTrue(prefs.contains("time_showed_inter_ads"));
    }

    @Test
    public void thePopupContinuesWhenTheAdFailsOrAdsAreOff() throws Exception {
        startAds("{\"s\": 2, \"r\": -1}");

        // An ad-free user gets no ad, and the flow goes on at once.
        prefs.edit().putBoolean("ad_free", true).commit();
        assertFalse(AdsConfig.isAdReady());
        AdsConfig.showPopup(activity, callback);
        assertEquals(1, continued.get());

        prefs.edit().putBoolean("ad_free", false).commit();
        // Both showing and the reload after it fail. The callback still runs exactly once, and no
        // show time is stored.
        LevelPlayInterstitialAd.showFails = true;
        LevelPlayInterstitialAd.loadFails = true;
        AdsConfig.showPopup(activity, callback);
        assertEquals(2, continued.get());
        assertFalse(prefs.contains("time_showed_inter_ads"));

        // The reload after the failure found no ad: the popup goes on at once.
        assertFalse(AdsConfig.isAdReady());
        AdsConfig.showPopup(activity, callback);
        assertEquals(3, continued.get());
    }

    @Test
    public void theSplashAdWaitsForTheConsentedAdsAndShowsOnTheMainThread() throws Exception {
        // Before consent and startup, neither call sends a status request or loads an ad.
        AdsConfig.preloadSplashAd(activity);
        AdsConfig.load(activity);
        Thread.sleep(200);
        assertEquals(0, statusRequests());
        assertFalse(AdsConfig.isLoaded());

        startAds("{\"s\": 2, \"r\": -1}");
        assertTrue(AdsConfig.isAdReady());
        // Shown from a worker thread. The callback counts only after the main looper runs, so the
        // show is posted to the main thread.
        Thread worker = new Thread(() -> AdsConfig.showSplashAd(activity, callback));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(1, continued.get());
        assertTrue(prefs.contains("time_showed_inter_ads"));
    }

    @Test
    public void theBannerShowsOnlyOnceTheAdsAreStarted() throws Exception {
        // The banner stays empty until ads start. After a resume it holds one child, and destroy
        // empties it again.
        ActivityController<BannerScreen> screen = Robolectric.buildActivity(BannerScreen.class).setup();
        Banner banner = screen.get().getBanner();
        assertEquals(0, banner.getChildCount());

        startAds("{\"s\": 2, \"r\": -1}");
        screen.pause().resume();
        assertEquals(1, banner.getChildCount());
        screen.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aNativeAdLoadsOncePerPlacementAndIsReused() {
        AtomicInteger loaded = new AtomicInteger();
        NativeAdManager.NativeAdCallback counter = new NativeAdManager.NativeAdCallback() {
            public void onSuccess() {
                loaded.incrementAndGet();
            }

            public void onFailed() {
            }
        };
        TemplateView first = new TemplateView(activity);
        TemplateView second = new TemplateView(activity);
        // Two loads for placement "1" before the looper runs share one request: one success, and
        // the first view filled.
        NativeAdManager.registerPlacement("1");
        NativeAdManager.loadNativeAdWithCallback(activity, first, "1", true, counter);
        NativeAdManager.loadNativeAdWithCallback(activity, second, "1", true, counter);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.get());
        assertEquals(1, first.getChildCount());

        // The cached ad shows at once, without a new request.
        NativeAdManager.loadNativeAdWithCallback(activity, second, "1", true, counter);
        assertEquals(2, loaded.get());
        assertEquals(1, second.getChildCount());

        // "-1" asks again each time.
        for (int i = 0; i < 2; i++) {
            NativeAdManager.loadNativeAdWithCallback(activity, second, "-1", true, counter);
            assertEquals(2 + i, loaded.get());
            ShadowLooper.idleMainLooper();
            assertEquals(3 + i, loaded.get());
        }
    }

    @Test
    public void aNativeAdIsHiddenForAdFreeUsersAndWhenItFails() {
        // ad_free hides the view synchronously. A failed load hides it after the looper runs, and
        // a later success shows it with one child.
        TemplateView view = NativeAdManager.getBottomNativeView(activity);
        prefs.edit().putBoolean("ad_free", true).commit();
        NativeAdManager.loadNativeAd(activity, view, "2", true);
        assertEquals(View.GONE, view.getVisibility());

        prefs.edit().putBoolean("ad_free", false).commit();
        view.setVisibility(View.VISIBLE);
        AdLoader.loadFails = true;
        NativeAdManager.loadNativeAd(activity, view, "2", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());

        AdLoader.loadFails = false;
        NativeAdManager.loadNativeAd(activity, view, "2", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, view.getChildCount());

        // A later screen gets a view of its own, not one under the first screen.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(next, NativeAdManager.getBottomNativeView(next).getContext());
    }
}
