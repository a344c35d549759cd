package com.ralrefen.openlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsLanguage;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void theLauncherEntryStartsHomeWithItsDesktop() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());

        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        assertSame(home, Home.instance);
        assertSame(home.binding.desktop.getParent(), home.binding.getRoot());
        // The overlays run beside Home.
        assertEquals(OverlayService.class.getName(), Shadows.shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onAFirstRunItOpensTheLanguageStepUntilSetupIsDone() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsLanguage.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash", false));

        AppSettings.get().setSetupDone(true);
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
