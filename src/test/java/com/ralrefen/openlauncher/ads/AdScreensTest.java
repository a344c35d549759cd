/*
 * Robolectric tests for three ad screens: the pro-app promo, the single more-app card and the gift
 * list of configured apps. Some tests start a MockWebServer, point AppSettings at it and make
 * AdTracker fetch once before a screen opens, so that the screen reads the fetched config.
 * tearDown shuts the server after each test. Screens open through a helper that can attach one
 * serializable extra, and a click's result is read back as the data URI of the next started
 * activity.
 */
package com.ralrefen.openlauncher.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huyanh.base.dao.BaseConfig;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.ralrefen.openlauncher.activity.ProAdsActivity;
import com.ralrefen.openlauncher.activity.ThemeGiftActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.resources.AdTracker;
import core.AppSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import widget.MoreAppView;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * One more-app entry as JSON. Tests derive variants with String.replace: a new title, or a
     * .gif cover in place of the .png one.
     */
    private static final String APP = "{\"thumbai\": \"http://127.0.0.1:1/cover.png\", \"title\": \"Sky Weather\", "
            + "\"description\": \"Forecasts\", \"button_name\": \"Install\", \"packagename\": \"com.example.sky\"}";
    private final MockWebServer server = new MockWebServer();

    /**
     * The response is queued before start, so the first request gets it. The server starts here
     * rather than in a setup method, so tests that need no config never start it.
     */
    private void fetchConfig(String json) throws Exception {
        server.enqueue(new MockResponse().setBody(json));
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
        AdTracker.getInstance().fetchConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A null extra launches with no extras. value is cast to Serializable, so any other object
     * throws ClassCastException. setup() runs create, start and resume, so the views exist on
     * return.
     */
    private static <T extends Activity> T start(Class<T> screen, String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extra != null) intent.putExtra(extra, (java.io.Serializable) value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity returns null when nothing was started, and then getDataString throws.
     */
    private static String opened(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void proAdsOpensTheProAppInTheStoreOrCloses() throws Exception {
        fetchConfig("{\"config_ads\": {\"package_app_pro\": \"com.example.pro\"}}");
        ProAdsActivity pro = start(ProAdsActivity.class, null, null);
        pro.findViewById(R.id.videoDownload).performClick();
        assertEquals("market://details?id=com.example.pro", opened(pro));
        assertTrue(pro.isFinishing());

        // A fresh screen, since the first one already finished.
        pro = start(ProAdsActivity.class, null, null);
        pro.findViewById(R.id.close_button).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void proAdsReleasesItsVideosWhenClosedEvenIfOneFails() {
        // Collects every media player shadow created across two full lifecycles. Whatever the
        // split between the runs, three players in all must reach END once their screen is
        // destroyed.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // No media info: the first video fails to load.
        Robolectric.buildActivity(ProAdsActivity.class).setup().destroy();
        // Every source now reports media info, so the second run's videos load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(ProAdsActivity.class).setup().destroy();
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void moreAppShowsAnAppOrAGameFromItsExtra() {
        MoreAppActivity card = start(MoreAppActivity.class, "more_app", new Gson().fromJson(APP, BaseConfig.more_apps.class));
        assertEquals("Sky Weather", text(card, R.id.title));
        assertEquals("Forecasts", text(card, R.id.description));
        assertEquals("Install", text(card, R.id.action_button));
        // A .png cover shows the static cover and hides the animated one; the .gif variant below
        // swaps the two.
        assertEquals(View.VISIBLE, card.findViewById(R.id.cover).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.animated_cover).getVisibility());
        card.findViewById(R.id.action_button).performClick();
        assertEquals("market://details?id=com.example.sky", opened(card));
        assertTrue(card.isFinishing());

        card = start(MoreAppActivity.class, "more_app", new Gson().fromJson(APP.replace("cover.png", "cover.gif"), BaseConfig.more_apps.class));
        assertEquals(View.GONE, card.findViewById(R.id.cover).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.animated_cover).getVisibility());

        // A game extra: the label comes from title_label, and a click opens url_web, not
        // url_fb_app.
        card = start(MoreAppActivity.class, "ig_game", new Gson().fromJson("{\"title\": \"Puzzle\", \"button_name\": \"Play\", "
                + "\"title_label\": \"Game\", \"url_fb_app\": \"fb://game\", \"url_web\": \"https://game.example/play\"}", BaseConfig.ig_games.class));
        assertEquals("Game", text(card, R.id.label));
        assertEquals("Play", text(card, R.id.action_button));
        card.findViewById(R.id.action_button).performClick();
        assertEquals("https://game.example/play", opened(card));

        // With no extra at all, the card finishes at once.
        assertTrue(start(MoreAppActivity.class, null, null).isFinishing());
    }

    @Test
    public void themeGiftListsTheConfiguredAppsAndHidesAnEmptyCard() throws Exception {
        // Two apps and an empty more_tool list; the empty tools card must be hidden.
        fetchConfig("{\"more_apps\": [" + APP + ", " + APP.replace("Sky Weather", "Leaf Notes") + "], \"more_tool\": []}");
        ThemeGiftActivity gift = start(ThemeGiftActivity.class, null, null);
        assertEquals(View.GONE, gift.findViewById(R.id.card_more_tools).getVisibility());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.card_more_apps).getVisibility());
        ViewGroup apps = gift.findViewById(R.id.ll_more_apps);
        // Child 0 is not an app row. The two apps sit at 1 and 2, so there are three children, and
        // only the last row hides its divider.
        MoreAppView first = (MoreAppView) apps.getChildAt(1);
        MoreAppView last = (MoreAppView) apps.getChildAt(2);
        assertEquals(3, apps.getChildCount());
        assertEquals("Leaf Notes", last.binding.title.getText().toString());
        assertEquals(View.VISIBLE, first.binding.divider.getVisibility());
        assertEquals(View.GONE, last.binding.divider.getVisibility());

        // Clicking a row starts MoreAppActivity with that entry under the "more_app" extra.
        first.performClick();
        Intent next = Shadows.shadowOf(gift).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sky Weather", ((BaseConfig.more_apps) next.getSerializableExtra("more_app")).getTitle());
    }
}
