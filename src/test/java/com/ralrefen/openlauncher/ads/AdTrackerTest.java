package com.ralrefen.openlauncher.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrefen.openlauncher.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.AdTracker;
import core.AppSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theConfigIsFetchedThroughTheServerSetting() throws Exception {
        assertTrue(Application.get().getBaseConfig().getMore_apps().isEmpty());
        server.enqueue(new MockResponse().setBody("{\"more_apps\": [{\"title\": \"Notes\", \"packagename\": \"com.example.notes\"}],"
                + " \"config_ads\": {\"package_app_pro\": \"com.example.pro\"}}"));

        AdTracker.getInstance().fetchConfig();

        RecordedRequest request = server.takeRequest();
        assertEquals("/android/apps/config.php?package=com.ralrefen.openlauncher", request.getPath());
        assertEquals("Notes", Application.get().getBaseConfig().getMore_apps().get(0).getTitle());
        assertEquals("com.example.pro", AdTracker.getInstance().getConfig().getConfig_ads().getPackage_app_pro());
        // A missing part stays empty rather than null.
        assertEquals(null, AdTracker.getInstance().getConfig().getReferer_link().getWallpaper());
    }

    @Test
    public void aFailedFetchKeepsTheLastConfig() {
        server.enqueue(new MockResponse().setBody("{\"more_tool\": [{\"title\": \"Torch\"}]}"));
        AdTracker.getInstance().fetchConfig();
        server.enqueue(new MockResponse().setResponseCode(500));
        AdTracker.getInstance().fetchConfig();
        assertEquals("Torch", AdTracker.getInstance().getConfig().getMore_tool().get(0).getTitle());
    }
}
