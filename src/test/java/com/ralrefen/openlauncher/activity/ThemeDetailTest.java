/*
 * Tests the theme and pet detail screen and the apply-theme screen against a MockWebServer. Before
 * each test the server starts and its URL is stored as the app's service URL, so every request the
 * screens make reaches it. openOcean queues one detail response, opens the detail by id 1 and
 * waits until the loading view is gone. install registers a package with the shadow package
 * manager so the app sees the theme as installed. waitFor is package-visible and is reused by
 * ThemeStoreTest.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.theme.PetApiItem;
import com.ralrefen.openlauncher.theme.ThemeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import core.AppSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The theme and pet detail, applying a theme, going back to the launcher's own look, and the slider. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {
    static final String OCEAN = "com.example.theme.ocean";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own server and request
     * queue.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<ThemeDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        AppSettings.get().setServerUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 times, 50 ms apart, running pending main-thread work between checks, so
     * about five seconds at most; the final assertTrue fails the test if the condition never
     * holds. The condition is checked before the first sleep, so a true one costs no wait.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static void install(String packageName) {
        // A bare PackageInfo with an ApplicationInfo is enough for the package to count as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ThemeDetailActivity openOcean() {
        // Only one response is queued, so only the first request gets it; the three thumbnails are
        // what the slider test expects.
        server.enqueue(new MockResponse().setBody("{\"id\": 1, \"name\": \"Ocean\", \"icon\": \"\", \"desc\": \"Blue\","
                + " \"packageName\": \"" + OCEAN + "\", \"list_thumb\": [\"a.png\", \"b.png\", \"c.png\"]}"));
        // The "id" extra makes the screen load the theme from the service; the pet test below
        // passes "data" instead.
        controller = Robolectric.buildActivity(ThemeDetailActivity.class, new Intent().putExtra("id", 1)).setup();
        ThemeDetailActivity activity = controller.get();
        waitFor(() -> activity.binding.loading.getVisibility() == View.GONE);
        return activity;
    }

    private static String action(ThemeDetailActivity activity) {
        return activity.binding.tvAction.getText().toString();
    }

    @Test
    public void aThemeShowsItsDetailFromTheServiceWithDownloadApplyOrApplied() throws Exception {
        ThemeDetailActivity activity = openOcean();
        // Only the prefix is checked, because more query parameters follow the id.
        assertTrue(server.takeRequest().getPath().startsWith("/android/apps/detail_launcher_themes.php?id=1&"));
        assertEquals("Ocean", activity.binding.tvName.getText().toString());
        // The theme is not installed yet, so the action offers a Play Store download for its
        // package.
        assertEquals("Download", action(activity));
        activity.binding.btnAction.performClick();
        assertEquals("market://details?id=" + OCEAN, shadowOf(activity).getNextStartedActivity().getDataString());

        install(OCEAN);
        // Pausing and resuming makes the screen read the install state again.
        controller.pause().resume();
        assertEquals("Apply", action(activity));
        activity.binding.btnAction.performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(OCEAN, apply.getStringExtra("packageName"));

        // Once the theme is the current theme package, the same screen shows "Applied".
        AppSettings.get().setThemePackageName(OCEAN);
        controller.pause().resume();
        assertEquals("Applied", action(activity));
    }

    @Test
    public void applyingAThemeSavesItsPackageAndWhatToApply() {
        install(OCEAN);
        ApplyThemeActivity activity = Robolectric.buildActivity(ApplyThemeActivity.class,
                new Intent().putExtra("packageName", OCEAN)).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.message_text)).getText().toString()
                .contains(activity.getString(R.string.apply_theme_items)));
        ((CheckBox) activity.findViewById(R.id.check_font)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.check_wallpaper)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.check_back)).setChecked(true);
        activity.findViewById(R.id.apply_button).performClick();
        // Applying finishes the activity asynchronously, so the test waits for it.
        waitFor(activity::isFinishing);

        assertEquals(OCEAN, AppSettings.get().getThemePackageName());
        ThemeSettings settings = ThemeSettings.get();
        assertFalse(settings.isUsingFont());
        assertTrue(settings.isUsingWallpaper());
        assertFalse(settings.isUsingLayout());
        assertTrue(settings.isUsingBack());
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        // Applying also starts a service with the ACTION_DRAW_TOUCH action.
        assertEquals("ACTION_DRAW_TOUCH", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aThemeThatIsNotInstalledIsNotApplied() {
        ApplyThemeActivity activity = Robolectric.buildActivity(ApplyThemeActivity.class,
                new Intent().putExtra("packageName", OCEAN)).setup().get();
        // Without install, the screen finishes during setup and leaves the theme package at the
        // app's own.
        assertTrue(activity.isFinishing());
        assertEquals(app.getPackageName(), AppSettings.get().getThemePackageName());
    }

    @Test
    public void theAppliedDialogsDeleteGoesBackToTheLaunchersOwnLook() {
        install(OCEAN);
        AppSettings.get().setThemePackageName(OCEAN);
        // Back is switched on first so the test can show that returning to the launcher's own look
        // turns it off.
        ThemeSettings.get().usingBack(true);
        ThemeDetailActivity activity = openOcean();
        assertEquals("Applied", action(activity));
        activity.binding.btnAction.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the "Applied" dialog is the delete action that resets the look.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The loading view stays visible while the reset runs, then hides when it is done.
        assertEquals(View.VISIBLE, activity.binding.loading.getVisibility());
        waitFor(() -> activity.binding.loading.getVisibility() == View.GONE);

        assertEquals(app.getPackageName(), AppSettings.get().getThemePackageName());
        assertFalse(ThemeSettings.get().isUsingBack());
        assertEquals("Apply", action(activity));
        assertEquals("ACTION_DRAW_TOUCH", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aScreenshotOpensTheSliderAtItsPosition() {
        ThemeDetailActivity activity = openOcean();
        // Tapping the screenshot at position 1 should open the slider with all three images,
        // starting at the second.
        activity.binding.rcView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png"}, slider.getStringArrayExtra("list"));

        ImageSliderActivity sliderActivity = Robolectric.buildActivity(ImageSliderActivity.class, slider).setup().get();
        ViewPager pager = sliderActivity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPetShowsItsDetailAndOpensItsDownloadLink() {
        // The pet has no screenshots and a direct download link.
        PetApiItem pet = new Gson().fromJson("{\"name\": \"Tabby\", \"icon\": \"\", \"desc\": \"A cat\","
                + " \"screenshot\": [], \"link_dl\": \"https://example.com/tabby\"}", PetApiItem.class);
        // A pet is handed over whole under "data", so the screen makes no service request.
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, new Intent().putExtra("data", pet)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Pet", activity.binding.tvTitle.getText().toString());
        assertEquals("Tabby", activity.binding.tvName.getText().toString());
        assertEquals("Download", action(activity));
        activity.binding.btnAction.performClick();
        assertEquals("https://example.com/tabby", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void applyingWithWallpaperTickedSetsTheThemesWallpaper() {
        install(OCEAN);
        // the theme app's resources: a drawable named "wallpaper" and nothing else
        ShadowPackageManager.resources.put(OCEAN, new Resources(app.getAssets(), null, null) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // Only the "wallpaper" drawable resolves, to a drawable of this app; getIdentifier
                // returns 0 for anything not found.
                return name.equals("wallpaper") && type.equals("drawable") ? R.drawable.wallpaper_1 : 0;
            }
        });
        ApplyThemeActivity activity = Robolectric.buildActivity(ApplyThemeActivity.class,
                new Intent().putExtra("packageName", OCEAN)).setup().get();
        ((CheckBox) activity.findViewById(R.id.check_wallpaper)).setChecked(true);
        activity.findViewById(R.id.apply_button).performClick();
        waitFor(activity::isFinishing);
        // After applying with wallpaper ticked, a system wallpaper bitmap must have been set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
