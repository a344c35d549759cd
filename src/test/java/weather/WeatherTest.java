/*
 * Robolectric tests for the weather screens: the pager of saved locations, the permission and
 * location-settings dialogs, place search, the reorderable location list and the weather settings.
 * A MockWebServer dispatcher answers weather, ad status and search requests by path. The
 * ShadowLocationServices shadow returns a fixed location while its playServices flag is set. Most
 * tests start WeatherActivity through startWeather, which readies an interstitial and grants
 * location permissions, and then poll with waitFor, which idles the main looper until a condition
 * holds. The texts helper flattens the visible text views so whole screens can be compared as
 * lists.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherActivity;
import com.ralrefen.openlauncher.activity.WeatherLocationActivity;
import com.ralrefen.openlauncher.activity.WeatherSearchLocation;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.ads.AdsTest;
import com.ralrefen.openlauncher.model.LocationWeather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdsConfig;
import app.ads.AdsManager;
import app.db.LauncherDatabase;
import core.AppSettings;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.ShadowLocationServices.class, instrumentedPackages = "com.google.android.gms.location")
public class WeatherTest {
    /** Robolectric has no Play services (the real client's requests fail): this one gives a fix. */
    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        /**
         * Static so the shadow's static methods can read it; setUp sets it to true for every test,
         * and one test clears it to use the real client.
         */
        static boolean playServices;

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            // Without the flag the call goes to the real method.
            if (!playServices) {
                return Shadow.directlyOn(LocationServices.class, "getFusedLocationProviderClient", ClassParameter.from(Activity.class, activity));
            }
            // Fixed coordinates for the device location; the pager test expects them saved as
            // 21.03 and 105.85 under location id "1".
            Location fix = new Location("test");
            fix.setLatitude(21.03);
            fix.setLongitude(105.85);
            // A dynamic proxy implements the client: getLastLocation completes with the fix, and
            // requestLocationUpdates delivers the fix to the callback passed as its second
            // argument.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(WeatherTest.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getLastLocation")) return Tasks.forResult(fix);
                        if (method.getName().equals("requestLocationUpdates")) {
                            // The callback is posted to the main looper rather than called inline,
                            // so it arrives after requestLocationUpdates returns and runs when the
                            // tests idle the looper.
                            new Handler(Looper.getMainLooper()).post(() ->
                                    ((LocationCallback) args[1]).onLocationResult(LocationResult.create(Collections.singletonList(fix))));
                        }
                        // Every other call, and requestLocationUpdates itself, returns an already
                        // completed task with a null result.
                        return Tasks.forResult(null);
                    });
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            if (!playServices) {
                return Shadow.directlyOn(LocationServices.class, "getSettingsClient", ClassParameter.from(Activity.class, activity));
            }
            // Every settings client call returns an already completed task with a null result.
            return (SettingsClient) Proxy.newProxyInstance(WeatherTest.class.getClassLoader(),
                    new Class<?>[]{SettingsClient.class}, (proxy, method, args) -> Tasks.forResult(null));
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * The app's shared database; tests seed locations into it and read back what the screens save.
     */
    private final LauncherDatabase db = Application.get().getDatabase();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The /android/apps/ prefix is dropped before matching. Search cases match only
                // their URL-encoded query, with %20 for spaces and %26 for the ampersand, and any
                // unmatched path, such as the zzz search, gets an empty array.
                String path = request.getPath().replace("/android/apps/", "");
                // The Paris coordinates get 12 °C and clouds, and any other weather request, such
                // as the one for the device location, gets 31 °C and rain. A status reply carries
                // status 2, which startWeather relies on to make an interstitial ready.
                return new MockResponse().setBody(path.equals("weather.php?lat=48.85&lon=2.35") ? "{'temp': 12, 'condition': 'clouds'}"
                        : path.startsWith("weather.php") ? "{'temp': 31, 'condition': 'rain'}"
                        : path.startsWith("/status_v2.php") ? "{'s': 2, 'r': -1}"
                        : path.equals("weather_search.php?q=new%20york") ? "[{'name': 'New York', 'state': 'NY', 'country': 'US',"
                        + " 'coord_lat': '40.71', 'coord_lon': '-74.0', 'address': 'New York, United States'}]"
                        : path.equals("weather_search.php?q=antigua%20%26%20barbuda") ? "[{'name': 'Antigua', 'address': 'Antigua & Barbuda'}]" : "[]");
            }
        });
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
        // The flag is static, so it is set again here after the test that clears it.
        ShadowLocationServices.playServices = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theDeviceLocationIsSavedAndEachSavedLocationShowsItsWeather() throws Exception {
        // Seeds Paris with coordinates 48.85 and 2.35 so its page gets the cloudy reply.
        db.saveLocationWeather(new LocationWeather("Paris-IDF-FR", "Paris", "48.85", "2.35", "Paris, France"));
        WeatherActivity weather = startWeather();
        // The pages read in order: the saved Paris page first, then the device location, labelled
        // My location, with the 31 °C reply.
        waitFor(() -> texts(weather.binding.viewPager).equals(List.of("Paris", "12°C", "clouds", "My location", "31°C", "rain")));
        // The device location is saved under id "1" with the shadow's coordinates.
        assertEquals("21.03", db.getLocationWeather("1").getLatitude());
        assertEquals("105.85", db.getLocationWeather("1").getLongitude());
        assertEquals(View.VISIBLE, weather.binding.indicator.getVisibility());
        // The background follows the weather of the page shown.
        waitFor(() -> weather.defaultBackgroundRes == R.drawable.bg_weather_clouds);
    }

    @Test
    public void withoutPermissionTheDialogLeavesOrAsksThroughHome() {
        // Home is created first because the permission request goes through it, as its shadow
        // records below.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // No permissions are granted here, so the screen shows a dialog; its negative button
        // closes the screen.
        WeatherActivity first = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> dialog() != null);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());

        WeatherActivity second = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The first screen's dialog is still the latest until the second one appears, so this
        // waits for isShowing rather than for a non-null dialog.
        waitFor(() -> dialog().isShowing());
        // The positive button also closes the screen, and it asks for both location permissions
        // through Home with request code 1257.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1257, request.requestCode);
        // Clearing Home's started activities lets the next null check see only what the permission
        // result starts.
        shadowOf(home).clearNextStartedActivities();

        // Denied: nothing opens; granted: Home opens the weather screen again.
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // With both permissions denied nothing is started; with both granted, Home starts
        // WeatherActivity.
        home.onRequestPermissionsResult(1257, request.requestedPermissions, new int[]{denied, denied});
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(1257, request.requestedPermissions, new int[]{granted, granted});
        assertEquals(WeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSavedLocationTheSettingsDialogAppears() throws Exception {
        // The real client: without Play services the location request fails.
        ShadowLocationServices.playServices = false;
        // With the real client and no saved location, the screen shows the no-location message.
        // Its positive button opens the system location settings for a result with request code
        // 1235.
        WeatherActivity weather = startWeather();
        waitFor(() -> dialog() != null);
        AlertDialog dialog = dialog();
        assertEquals(weather.getString(R.string.weather_no_location_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult next = shadowOf(weather).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.intent.getAction());
        assertEquals(1235, next.requestCode);
    }

    @Test
    public void searchFindsPlacesAndAPickedOneIsAddedToTheListAndTheDatabase() {
        WeatherLocationActivity list = Robolectric.buildActivity(WeatherLocationActivity.class).setup().get();
        // The add button opens WeatherSearchLocation for a result, and the test builds the search
        // screen from that intent so its result can be passed back.
        list.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult forSearch = shadowOf(list).getNextStartedActivityForResult();
        WeatherSearchLocation search = Robolectric.buildActivity(WeatherSearchLocation.class, forSearch.intent).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.recycler_view);

        // "zzz" gets the empty array from the server, which shows the empty view.
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // an ampersand in the name stays part of the query
        input.setText("antigua & barbuda");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each result row shows the place name and then its address.
        waitFor(() -> texts(results).equals(List.of("Antigua", "Antigua & Barbuda")));
        input.setText("new york");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(results).equals(List.of("New York", "New York, United States")));
        assertEquals(View.GONE, search.findViewById(R.id.empty_view).getVisibility());

        // Tapping a result finishes the search with that place. Passing the result to the list
        // adds it on screen and to the database, under an id made of name, state and country.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(forSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> texts(list.findViewById(R.id.recycler_view)).contains("New York"));
        assertEquals("40.71", db.getLocationWeather("New York-NY-US").getLatitude());
    }

    @Test
    public void dragReordersSwipeDeletesAndBackSavesTheOrder() {
        // Three locations whose id, name and address are all the same letter, so each row
        // contributes two equal texts, as in A, A, B, B.
        for (String name : new String[]{"A", "B", "C"}) db.saveLocationWeather(new LocationWeather(name, name, "1", "2", name));
        WeatherLocationActivity list = Robolectric.buildActivity(WeatherLocationActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 3);
        // Touch points are placed by row height: 2.5 heights is the middle of the third row, C,
        // and 0.5 heights is the middle of the first row, A.
        int height = rows.getChildAt(0).getHeight();

        // Swipe C aside: it is gone from the list and the database.
        touch(rows, MotionEvent.ACTION_DOWN, 10, height * 2.5f);
        // Moves in 30-pixel steps until the touch reaches the far edge of the list.
        for (int x = 30; x <= rows.getWidth(); x += 30) touch(rows, MotionEvent.ACTION_MOVE, x, height * 2.5f);
        touch(rows, MotionEvent.ACTION_UP, rows.getWidth(), height * 2.5f);
        waitFor(() -> texts(rows).equals(List.of("A", "A", "B", "B")));
        // The lookup for the deleted location still returns an object, but its name is null.
        assertEquals(null, db.getLocationWeather("C").getName());

        // Long press A and drag it below B.
        touch(rows, MotionEvent.ACTION_DOWN, 10, height * 0.5f);
        // Holding past the long-press timeout, with a 200 ms margin, starts the drag before any
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Quarter-row steps from the middle of A to 1.8 heights carry it past the middle of B, so
        // the two rows swap.
        for (float y = height * 0.5f; y <= height * 1.8f; y += height / 4f) touch(rows, MotionEvent.ACTION_MOVE, 10, y);
        touch(rows, MotionEvent.ACTION_UP, 10, height * 1.8f);
        waitFor(() -> texts(rows).equals(List.of("B", "B", "A", "A")));

        // The new order is written to the database on back: B first, then A.
        list.onBackPressed();
        assertEquals("B", db.getLocationWeathers().get(0).getId());
        assertEquals("A", db.getLocationWeathers().get(1).getId());
    }

    @Test
    public void tappingALocationOpensThePagerAtIt() throws Exception {
        db.saveLocationWeather(new LocationWeather("Paris-IDF-FR", "Paris", "48.85", "2.35", "Paris, France"));
        WeatherActivity weather = startWeather();
        // 31°C marks the device location page as loaded.
        waitFor(() -> texts(weather.binding.viewPager).contains("31°C"));
        weather.findViewById(R.id.locations_grid).performClick();
        ShadowActivity.IntentForResult forList = shadowOf(weather).getNextStartedActivityForResult();
        // The locations button opens the list for a result with request code 1237.
        assertEquals(1237, forList.requestCode);

        WeatherLocationActivity list = Robolectric.buildActivity(WeatherLocationActivity.class, forList.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> texts(rows).contains("My location"));
        // Row 1 is the device location. Tapping it returns positionTmp 1, and the pager then moves
        // to page 1 with the rain background of its 31 °C reply.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("positionTmp", -1));

        shadowOf(weather).receiveResult(forList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> weather.binding.viewPager.getCurrentItem() == 1 && weather.defaultBackgroundRes == R.drawable.bg_weather_rain);
    }

    @Test
    public void settingsStoreTheIntervalAndANewUnitReloadsTheWeatherInIt() throws Exception {
        WeatherActivity weather = startWeather();
        waitFor(() -> texts(weather.binding.viewPager).contains("31°C"));
        weather.findViewById(R.id.settings_grid).performClick();
        ShadowActivity.IntentForResult forSettings = shadowOf(weather).getNextStartedActivityForResult();
        SettingsWeather settings = Robolectric.buildActivity(SettingsWeather.class, forSettings.intent).setup().get();

        settings.findViewById(R.id.ll_update_time).performClick();
        // Item 2 of the interval list stores 90 minutes and shows "90 min".
        dialog().getListView().performItemClick(null, 2, 2);
        assertEquals(90, AppSettings.get().getWeatherUpdateInterval());
        assertEquals("90 min", ((TextView) settings.findViewById(R.id.tv_update_time)).getText().toString());

        settings.findViewById(R.id.ll_temperature_unit).performClick();
        // Item 1 of the unit list selects Fahrenheit, sets the weather_need_update flag and sets
        // RESULT_OK, and the weather screen reloads when it receives that result.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, AppSettings.get().getTemperatureUnit());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("weather_need_update", false));
        assertEquals("Fahrenheit (°F)", ((TextView) settings.findViewById(R.id.tv_temperature_unit)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(weather).receiveResult(forSettings.intent, Activity.RESULT_OK, null);
        // The server still returns 31 for the device location; in Fahrenheit that is 31 × 9 / 5 +
        // 32 = 87.8, shown as 88°F.
        waitFor(() -> texts(weather.binding.viewPager).contains("88°F"));
    }

    private static AlertDialog dialog() {
        // The newest dialog Robolectric has recorded, which can be one already dismissed; callers
        // check isShowing where that matters.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Advances the main looper by 50 ms, running the tasks due in that time, such as posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * With location granted, the screen waits up to 10 s for an interstitial before its pages load.
     * Status 2 makes one ready, so it shows, closes at once and the pages follow.
     */
    private static WeatherActivity startWeather() throws Exception {
        // Resets the ad state, initialises AdsManager again and waits until an ad is ready, so
        // every start finds the interstitial described above.
        AdsTest.resetAds();
        AdsManager.init(RuntimeEnvironment.getApplication());
        waitFor(AdsConfig::isAdReady);
        // Granting both location permissions keeps the permission dialog from appearing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(WeatherActivity.class).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same instant, with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // 20 ms of main-looper time after each event lets long-press timers and animations move
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts of the visible text views, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees add nothing and empty texts are skipped. Children are visited depth
        // first, so the list follows layout order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Runs the main looper, with the worker threads, until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms make the 10 s limit. The sleep lets worker threads progress, and
        // idle() then runs what they posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
