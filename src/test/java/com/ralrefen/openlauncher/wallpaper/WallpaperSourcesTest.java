/*
 * Robolectric tests for picking online wallpapers. A MockWebServer is started before each test,
 * set as the server URL in AppSettings, and answers with a JSON feed of categories, each holding
 * images with large and small paths. The first test loads the add-new screen, reloads it, taps an
 * image, runs the layout editor on the resulting intent and follows the result through the home
 * editor back to the caller. The second opens the see-all screen for one category and checks that
 * it forwards the editor's result only on RESULT_OK.
 */
package com.ralrefen.openlauncher.wallpaper;

import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.tapItem;
import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSLayout;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaperAddNew;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaperHome;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaperSeeAll;
import com.ralrefen.openlauncher.model.WallpaperApiItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import core.AppSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSourcesTest {
    /**
     * One category named Nature with two images. Its first image is /green.png and its second
     * /blue.png, which the later assertions expect.
     */
    private static final String CATEGORY = "{\"name\": \"Nature\", \"list_images\": [{\"large\": \"/green.png\", \"small\": \"/green_s.png\"},"
            + " {\"large\": \"/blue.png\", \"small\": \"/blue_s.png\"}]}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The server URL is taken at "/", so request paths are compared from the root, as the path
        // assertion shows.
        AppSettings.get().setServerUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anOnlineImageBecomesANewWallpaperWithItsHomeEdited() throws Exception {
        // The feed is a JSON array of two strings, each itself a category's JSON, with the second
        // renamed Colors. One copy is queued for the first load and one for the reload.
        String feed = new Gson().toJson(new String[]{CATEGORY, CATEGORY.replace("Nature", "Colors")});
        server.enqueue(new MockResponse().setBody(feed));
        server.enqueue(new MockResponse().setBody(feed));
        SettingsWallpaperAddNew addNew = Robolectric.buildActivity(SettingsWallpaperAddNew.class).setup().visible().get();
        View loading = addNew.findViewById(R.id.loading_view);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        // The first request names the app's package in its query.
        assertEquals("/android/apps/launcher_wallpapers.php?package=com.ralrefen.openlauncher", server.takeRequest().getPath());
        RecyclerView list = addNew.findViewById(R.id.recycler_view);
        assertEquals(5, ((RecyclerView) addNew.findViewById(R.id.api_recycler_view)).getAdapter().getItemCount());
        // Loading again replaces the categories rather than adding them twice.
        addNew.findViewById(R.id.online_button).performClick();
        waitUntil(() -> server.getRequestCount() == 2 && loading.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition only finds rows that have been laid out, so both lists
        // are measured and laid out by hand. Then the second image of the first category is
        // tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        RecyclerView images = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.images);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 400);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = Shadows.shadowOf(addNew);
        // The tap opens SettingsLSLayout for a result, with the large image path as url and style
        // 1.
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsLSLayout.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("/blue.png", editor.intent.getStringExtra("url"));
        assertEquals(1, editor.intent.getIntExtra("style", 0));

        // LsLayoutTest.open builds the editor from the same intent, and done followed by edit_home
        // finishes it. The new item it returns is set as the current wallpaper in AppSettings and
        // has its lock-screen image written at getLsPath().
        SettingsLSLayout layout = LsLayoutTest.open(editor.intent);
        layout.findViewById(R.id.done).performClick();
        layout.findViewById(R.id.edit_home).performClick();
        waitUntil(layout::isFinishing);
        WallpaperNewItem item = LsLayoutTest.resultItem(layout);
        assertEquals(1, item.getLsStyle());
        assertEquals(item.getId(), AppSettings.get().getWallpaperId());
        assertTrue(new File(item.getLsPath()).exists());

        // "editHome" sends the new wallpaper through the home editor before it is handed back.
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, Shadows.shadowOf(layout).getResultIntent());
        Intent home = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SettingsWallpaperHome.class.getName(), home.getComponent().getClassName());
        assertEquals(item.getId(), ((WallpaperNewItem) home.getSerializableExtra("data")).getId());
        // Even when the home editor is cancelled, the add-new screen finishes with RESULT_OK and
        // hands back the new item.
        shadow.receiveResult(home, Activity.RESULT_CANCELED, new Intent().putExtra("data", item));
        assertTrue(addNew.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(item.getId(), LsLayoutTest.resultItem(addNew).getId());
    }

    @Test
    public void seeAllForwardsThePickedImagesResult() throws Exception {
        // The category is parsed from the same JSON the server feed uses and passed as the data
        // extra.
        Intent intent = new Intent(Application.get(), SettingsWallpaperSeeAll.class)
                .putExtra("data", new Gson().fromJson(CATEGORY, WallpaperApiItem.class));
        SettingsWallpaperSeeAll seeAll = Robolectric.buildActivity(SettingsWallpaperSeeAll.class, intent).setup().visible().get();
        assertEquals("Nature", ((TextView) seeAll.findViewById(R.id.tv_title)).getText().toString());
        // Tapping image 0 sends both its large and its small path to the editor.
        tapItem(seeAll, R.id.rc_view, 0);
        ShadowActivity shadow = Shadows.shadowOf(seeAll);
        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals("/green.png", editor.getStringExtra("url"));
        assertEquals("/green_s.png", editor.getStringExtra("urlSmall"));

        // A cancelled editor leaves the screen open; RESULT_OK finishes it and forwards the
        // returned item, here the one with id 5.
        shadow.receiveResult(editor, Activity.RESULT_CANCELED, null);
        assertFalse(seeAll.isFinishing());
        Intent result = new Intent().putExtra("data", new WallpaperNewItem(5));
        shadow.receiveResult(editor, Activity.RESULT_OK, result);
        assertTrue(seeAll.isFinishing());
        assertEquals(5, LsLayoutTest.resultItem(seeAll).getId());
    }
}
