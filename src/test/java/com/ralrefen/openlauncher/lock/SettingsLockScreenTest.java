/*
 * Checks that the lock-screen settings screen stores its switches, and stores the lock-screen
 * password through the PIN and pattern setup activities it starts. The PIN and pattern check marks
 * follow whichever was stored last. Setup activities are built from the intents the settings
 * screen started and are fed two matching entries with LockTestUtil.
 */
package com.ralrefen.openlauncher.lock;

import static com.ralrefen.openlauncher.lock.LockTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLockScreen;
import com.ralrefen.openlauncher.activity.settings.SettingsPINActivity;
import com.ralrefen.openlauncher.activity.settings.SettingsPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockScreenTest {

    @Test
    public void switchesAreStored() {
        SettingsLockScreen settings = Robolectric.buildActivity(SettingsLockScreen.class).setup().get();
        // A single click each turns the switches on, since both start off.
        settings.findViewById(R.id.use_lock_screen_row).performClick();
        settings.findViewById(R.id.extra_row).performClick();
        assertTrue(AppSettings.get().isLockScreenEnabled());
        assertTrue(AppSettings.get().isLockScreenExtraEnabled());
    }

    @Test
    public void pinAndPatternSetupStoreThePasswordAndTheStyleShown() {
        ActivityController<SettingsLockScreen> controller = Robolectric.buildActivity(SettingsLockScreen.class).setup();
        SettingsLockScreen settings = controller.get();
        CheckBox pin = settings.findViewById(R.id.pin_check), pattern = settings.findViewById(R.id.pattern_check);
        // With no password stored yet, neither style is checked.
        assertFalse(pin.isChecked() || pattern.isChecked());

        settings.findViewById(R.id.pin_row).performClick();
        Intent setup = shadowOf(settings).getNextStartedActivity();
        SettingsPINActivity pinSetup = Robolectric.buildActivity(SettingsPINActivity.class, setup).setup().get();
        typePin(pinSetup.findViewById(R.id.setup_pin), "2580");
        typePin(pinSetup.findViewById(R.id.setup_pin), "2580");
        // Two matching entries store the PIN and close the setup.
        assertTrue(pinSetup.isFinishing());
        assertEquals("2580", AppSettings.get().getLockScreenPassword());
        // The check marks are read again only after a pause and resume of the settings screen,
        // once the setup has stored its password.
        controller.pause().resume();
        assertTrue(pin.isChecked());
        assertFalse(pattern.isChecked());

        settings.findViewById(R.id.pattern_row).performClick();
        setup = shadowOf(settings).getNextStartedActivity();
        SettingsPatternActivity patternSetup = Robolectric.buildActivity(SettingsPatternActivity.class, setup).setup().get();
        // Dots 6, 4, 2, 5 are stored as 6425, replacing the PIN, and the check marks swap.
        drawPattern(patternSetup.findViewById(R.id.setup_pattern), 6, 4, 2, 5);
        drawPattern(patternSetup.findViewById(R.id.setup_pattern), 6, 4, 2, 5);
        assertEquals("6425", AppSettings.get().getLockScreenPassword());
        controller.pause().resume();
        assertFalse(pin.isChecked());
        assertTrue(pattern.isChecked());
    }
}
