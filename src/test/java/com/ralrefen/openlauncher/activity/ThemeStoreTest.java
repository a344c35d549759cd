/*
 * Drives ThemeActivity against a MockWebServer whose dispatcher answers by request path: themes,
 * widgets, wallpapers, and everything else as pets. Setting feedsFail makes every request return
 * 500. openStore builds the store, waits for the first load and switches to a tab; categories
 * reads the category names from the adapter, and tapFirstEntry taps the first item of the pager's
 * first page. The tests then check the started intents or build the started screens.
 */
package com.ralrefen.openlauncher.activity;

import static com.ralrefen.openlauncher.activity.ThemeDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSLayout;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.theme.AdapterThemeCategory;
import com.ralrefen.openlauncher.theme.PetApiItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import core.AppSettings;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The theme store's four tabs, loaded from the service, and what a tap on each kind of item opens. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Read by the dispatcher on each request, so tests set it before the loads it is meant to
     * affect.
     */
    private boolean feedsFail;

    @Before
    public void setUp() throws Exception {
        AppSettings.get().setSetupDone(true);
        // A dispatcher is used instead of queued responses because the store issues several feed
        // requests whose order is not fixed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (feedsFail) {
                    return new MockResponse().setResponseCode(500);
                } else if (path.contains("themes_plus.php?os=2&type=1&")) {
                    return feed("list_all_themes", "{\"name\": \"Popular\", \"list_themes\": [{\"id\": 7, \"name\": \"Ocean\"}]}",
                            "{\"name\": \"New\", \"list_themes\": []}");
                } else if (path.contains("type=3&")) {
                    return feed("list_all_widgets", "{\"name\": \"Clocks\", \"list_widgets\": [{\"id_theme\": 1, \"link_dl\": \"https://e.com/a\", \"bg\": \"a.png\"}]}",
                            "{\"name\": \"Weather\", \"list_widgets\": [{\"id_theme\": 1, \"link_dl\": \"https://e.com/b\", \"bg\": \"b.png\"}]}");
                } else if (path.contains("launcher_wallpapers")) {
                    // The array holds each category as a JSON string that itself contains a JSON
                    // object, so the client has to parse each category twice.
                    return new MockResponse().setBody("[" + JSONObject.quote("{\"name\": \"Nature\", \"list_images\": [{\"large\": \"big.png\", \"small\": \"small.png\"}]}") + "]");
                }
                return feed("list_all_themes", "{\"name\": \"Cats\", \"list_pets\": [{\"name\": \"Tabby\"}]}");
            }
        });
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
    }

    /**
     * Wraps each category in an object whose "category" field is a quoted string. Example:
     * feed("list_all_themes", A, B) gives {"list_all_themes": [{"category": "A"},{"category":
     * "B"}]}, with A and B quoted; the comma goes only before the second and later entries.
     */
    private static MockResponse feed(String key, String... categories) {
        StringBuilder list = new StringBuilder();
        for (String category : categories) list.append(list.length() == 0 ? "" : ",").append("{\"category\": ").append(JSONObject.quote(category)).append("}");
        return new MockResponse().setBody("{\"" + key + "\": [" + list + "]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ThemeActivity openStore(int tab) {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The first load happens on creation, so the tab is switched only after loading has
        // finished.
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        activity.findViewById(tab).performClick();
        // Runs the main-thread work the tab switch posts, so the lists below are up to date.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> categories(Activity activity) {
        return ((AdapterThemeCategory) ((RecyclerView) activity.findViewById(R.id.category_list)).getAdapter()).getList();
    }

    /** Taps the first entry of the pager's first page. */
    private static void tapFirstEntry(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // For position 0, instantiateItem returns the page fragment already created, whose root
        // view is a RecyclerView.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        ((RecyclerView) page.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void theFourTabsShowTheirCategoriesFromTheService() {
        ThemeActivity activity = openStore(R.id.tab_themes);
        // The empty text stays hidden while the feeds succeed.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals(Arrays.asList("Popular", "New"), categories(activity));
        activity.findViewById(R.id.tab_widgets).performClick();
        assertEquals(Arrays.asList("Clocks", "Weather"), categories(activity));
        activity.findViewById(R.id.tab_wallpapers).performClick();
        assertEquals(Arrays.asList("Nature"), categories(activity));
        // The wallpapers tab also shows the pick-wallpaper button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick_wallpaper).getVisibility());
        activity.findViewById(R.id.tab_pets).performClick();
        assertEquals(Arrays.asList("Cats"), categories(activity));
        // One pet category gives one pager page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void whenEveryFeedFailsTheEmptyStateOffersRefresh() {
        // Set before opening the store, so every request during the first load gets a 500.
        feedsFail = true;
        ThemeActivity activity = openStore(R.id.tab_themes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        feedsFail = false;
        // The flag is cleared first so that the refresh's requests succeed.
        activity.findViewById(R.id.refresh).performClick();
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        // After a successful reload the refresh button is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.refresh).getVisibility());
        assertEquals(Arrays.asList("Popular", "New"), categories(activity));
    }

    @Test
    public void aThemeOpensItsDetailByIdAndAPetIsHandedWhole() {
        ThemeActivity activity = openStore(R.id.tab_themes);
        tapFirstEntry(activity);
        // A theme entry passes only its id, here 7 from the feed.
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
        activity.findViewById(R.id.tab_pets).performClick();
        ShadowLooper.idleMainLooper();
        tapFirstEntry(activity);
        // A pet entry passes the whole PetApiItem under "data".
        assertEquals("Tabby", ((PetApiItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("data")).getName());
    }

    @Test
    public void aWidgetOpensItsDetailWithItsLinkAndBackgrounds() {
        ThemeActivity activity = openStore(R.id.tab_widgets);
        tapFirstEntry(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WidgetDetailActivity detail = Robolectric.buildActivity(WidgetDetailActivity.class, intent).setup().get();
        // Two backgrounds are expected; the feed holds two widgets with id_theme 1, whose
        // backgrounds are a.png and b.png.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.backgrounds)).getChildCount());
        detail.findViewById(R.id.download_button).performClick();
        // The download button opens the tapped widget's link_dl.
        assertEquals("https://e.com/a", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStoreWallpaperOpensTheLayoutEditorAndTheWallpaperItReturnsIsApplied() {
        ThemeActivity activity = openStore(R.id.tab_wallpapers);
        tapFirstEntry(activity);
        // The wallpaper entry starts the layout editor for a result, not a plain activity.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsLSLayout.class.getName(), editor.intent.getComponent().getClassName());
        // Style 1, with the large and small image URLs from the tapped entry.
        assertEquals(1, editor.intent.getIntExtra("style", 0));
        assertEquals("big.png", editor.intent.getStringExtra("url"));
        assertEquals("small.png", editor.intent.getStringExtra("urlSmall"));

        WallpaperNewItem wallpaper = new WallpaperNewItem(5);
        wallpaper.setHomeStyle(1);
        wallpaper.setHomeColor(Color.BLACK);
        wallpaper.setHeaderColor(Color.RED);
        // Hands a finished WallpaperNewItem with id 5 back to the store as the editor's RESULT_OK.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("data", wallpaper));
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(5, AppSettings.get().getWallpaperId());
        assertEquals(Color.RED, AppSettings.get().getLsHeaderColor());
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
        // The system wallpaper's first pixel should be black, the home colour set in the returned
        // item.
        assertEquals(Color.BLACK, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }
}
