/*
 * Checks that AdTracker keeps its previous config when a later fetch fails, and that a part
 * missing from the config comes back as an empty object. Before each test a MockWebServer is
 * started and AppSettings points at it.
 */
package com.ralrefen.openlauncher.ads;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.AdTracker;
import core.AppSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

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
    public void aFailedFetchKeepsTheLastConfig() {
        // The first fetch succeeds with one tool, and the second gets HTTP 500. The tool from the
        // first fetch must still be there afterwards.
        server.enqueue(new MockResponse().setBody("{\"more_tool\": [{\"title\": \"Torch\"}]}"));
        AdTracker.getInstance().fetchConfig();
        server.enqueue(new MockResponse().setResponseCode(500));
        AdTracker.getInstance().fetchConfig();
        assertEquals("Torch", AdTracker.getInstance().getConfig().getMore_tool().get(0).getTitle());
        // A part the config lacks is an empty object, whose fields are null.
        assertEquals(null, AdTracker.getInstance().getConfig().getReferer_link().getWallpaper());
    }
}
