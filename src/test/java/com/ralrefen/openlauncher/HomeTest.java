/*
 * Robolectric tests of the Home activity. They check that the package's launcher entry resolves to
 * Home and also starts OverlayService. They check that a first run redirects to SettingsLanguage
 * until the setup flag is set, and that the desktop long-press menu has ten entries, each starting
 * its screen with the expected extras. The AppSettings singleton is used to flip the setup and
 * tutorial flags before each Home is built.
 */
package com.ralrefen.openlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ralrefen.openlauncher.activity.*;
import com.ralrefen.openlauncher.activity.settings.*;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void theLauncherEntryStartsHomeWithItsDesktop() {
        // The launch intent is resolved from the manifest's launcher entry, as the system launcher
        // would do.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());

        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // Home publishes itself through the static instance field once created.
        assertSame(home, Home.instance);
        assertSame(home.binding.desktop.getParent(), home.binding.getRoot());
        // The overlays run beside Home.
        assertEquals(OverlayService.class.getName(), Shadows.shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onAFirstRunItOpensTheLanguageStepUntilSetupIsDone() {
        // Setup is not marked done here, so Home treats this as a first run.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsLanguage.class.getName(), next.getComponent().getClassName());
        // The language step is opened in its splash mode on a first run.
        assertTrue(next.getBooleanExtra("splash", false));

        AppSettings.get().setSetupDone(true);
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Long-presses the desktop, taps the menu's item and returns the screen it starts. */
    private static Intent openFromMenu(Home home, int item) {
        home.binding.desktop.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu must list exactly ten entries, matching the screens array in the test below.
        assertEquals(10, menu.getListView().getCount());
        Shadows.shadowOf(menu).clickOnItem(item);
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aLongPressOnTheDesktopOpensEachScreenOfItsMenu() {
        AppSettings.get().setSetupDone(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Index i is the menu's i-th entry; ThemeActivity appears twice, and the second entry
        // differs only by its "widgets" extra.
        Class<?>[] screens = {ThemeActivity.class, ThemeActivity.class, SettingsWallpaper.class, WallpaperActivity.class,
                SettingsLockScreen.class, SettingsAppLock.class, WeatherActivity.class, SettingsLanguage.class,
                ThemeGiftActivity.class, ProAdsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = openFromMenu(home, i);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 1, intent.getBooleanExtra("widgets", false));
            // Only entry 4, the lock screen, carries the tutorial flag while its hint has not been
            // shown.
            assertEquals(i == 4, intent.getBooleanExtra("tutorial", false));
            assertFalse(intent.getBooleanExtra("splash", false));
            // Each target is also built with the intent it received, so a screen that cannot start
            // from the menu fails here.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
        // Once its hint is dismissed, the lock screen opens without it.
        AppSettings.get().setTutorialShown("settings_ls");
        // With a default of true, a false result proves the intent now carries "tutorial"
        // explicitly set to false.
        assertFalse(openFromMenu(home, 4).getBooleanExtra("tutorial", true));
    }
}
