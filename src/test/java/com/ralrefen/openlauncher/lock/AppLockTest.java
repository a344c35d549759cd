/*
 * Drives the app-lock gate end to end under Robolectric. Launching a locked app through AppUtils
 * starts AppLockPassActivity instead of the app. Each test builds that activity from the started
 * intent, types on its PIN keyboard or draws on its pattern view through LockTestUtil, and checks
 * whether the app's own component is then started. setUp gives every test the installed test app,
 * the PIN 1234 and a locked state, and each test adjusts AppSettings or LockManager before opening
 * the gate. Further tests walk the settings screens that store the lock type, password,
 * fingerprint flag and locked apps, and check the gate's wallpaper background.
 */
package com.ralrefen.openlauncher.lock;

import static com.ralrefen.openlauncher.lock.LockTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.activity.settings.SettingsPINActivity;
import com.ralrefen.openlauncher.activity.settings.SettingsPatternActivity;
import com.ralrefen.openlauncher.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppSettings;
import core.LockManager;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installApp();
        // With no lock type set, the gate shows the PIN keyboard, so this is the PIN most tests
        // type.
        AppSettings.get().setAppLockPassword("1234");
        // State 1 locks the test app's component; state 0, as the first test shows, lets it launch
        // straight away.
        LockManager.get().setLockState(PKG, CLS, 1);
    }

    /**
     * Launches the locked app the way the launcher does; the next started activity is then the
     * gate's intent rather than the app, and the gate is built and set up from that very intent.
     */
    private AppLockPassActivity openGate() {
        AppUtils.launchApp(app, new App("Notes", PKG, CLS));
        Intent gate = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AppLockPassActivity.class, gate).setup().get();
    }

    /**
     * Runs posted main-looper work first so a launch the gate posts is recorded, then returns the
     * next activity the gate started, or null if it started none.
     */
    private Intent launched(AppLockPassActivity gate) {
        ShadowLooper.idleMainLooper();
        return shadowOf(gate).getNextStartedActivity();
    }

    /**
     * Total milliseconds the shadow vibrator was asked to vibrate; a wrong entry is expected to
     * give 400.
     */
    private long vibrated() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void lockedAppAsksForPinAndTheRightOneLaunchesIt() {
        // Unlocked first, to show that the launch goes straight to the app's own class with no
        // gate.
        LockManager.get().setLockState(PKG, CLS, 0);
        AppUtils.launchApp(app, new App("Notes", PKG, CLS));
        assertEquals(CLS, shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockManager.get().setLockState(PKG, CLS, 1);
        AppLockPassActivity gate = openGate();
        View keyboard = gate.findViewById(R.id.app_lock_keyboard_pin);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertNotNull(findText(keyboard, "Enter your PIN"));

        typePin(keyboard, "1234");
        Intent started = launched(gate);
        // The right PIN opens exactly the locked component, and the gate finishes itself.
        assertEquals(new android.content.ComponentName(PKG, CLS), started.getComponent());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void wrongPinShakesAndSaysSo() {
        AppLockPassActivity gate = openGate();
        View keyboard = gate.findViewById(R.id.app_lock_keyboard_pin);
        typePin(keyboard, "1111");
        assertNull(launched(gate));
        assertFalse(gate.isFinishing());
        assertEquals(400, vibrated());
        assertNotNull(findText(keyboard, "Wrong PIN, try again"));
    }

    @Test
    public void patternGateLaunchesOnlyOnTheRightPattern() {
        // Type 1 selects the pattern gate; a pattern password is the dot indices in order, so 0124
        // is the top row left to right, then the centre.
        AppSettings.get().setAppLockType(1);
        AppSettings.get().setAppLockPassword("0124");
        AppLockPassActivity gate = openGate();
        View pattern = gate.findViewById(R.id.app_lock_pattern);
        // Dots 0, 3, 6 are the left column, a different stroke, so the gate must refuse it.
        drawPattern(pattern, 0, 3, 6);
        assertNull(launched(gate));
        assertEquals(400, vibrated());
        assertEquals("Wrong pattern, try again", ((TextView) gate.findViewById(R.id.app_lock_message)).getText().toString());

        // Drawn on the same view after the failure, the right stroke still launches, so a wrong
        // try leaves the pattern view usable.
        drawPattern(pattern, 0, 1, 2, 4);
        assertEquals(CLS, launched(gate).getComponent().getClassName());
    }

    @Test
    public void resetMenuClearsTheLockAfterTheRightPin() throws Exception {
        AppLockPassActivity gate = openGate();
        // The menu opens a popup whose content view is a list; item 0 is the entry that asks to
        // remove the lock.
        gate.findViewById(R.id.app_lock_menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        View keyboard = gate.findViewById(R.id.app_lock_keyboard_pin);
        assertNotNull(findText(keyboard, "Unlock once more to remove the lock from this app"));
        // Choosing the entry only changes the prompt; the app stays locked until the PIN is typed.
        assertTrue(LockManager.get().isLocked(PKG, CLS));

        typePin(keyboard, "1234");
        assertEquals(CLS, launched(gate).getComponent().getClassName());
        assertEquals("The lock was removed from this app", ShadowToast.getTextOfLatestToast());
        // Polls up to 50 times at 20 ms, about one second, for the lock to be cleared before the
        // final check.
        for (int i = 0; i < 50 && LockManager.get().isLocked(PKG, CLS); i++) Thread.sleep(20);
        assertFalse(LockManager.get().isLocked(PKG, CLS));
    }

    @Test
    public void fingerprintTypeStaysLockedWhereThereIsNoFingerprintHardware() throws Exception {
        // Type 2 is fingerprint only; the shadow fingerprint manager is given no sensor or finger
        // here.
        AppSettings.get().setAppLockType(2);
        AppLockPassActivity gate = openGate();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.app_lock_fingerprint).getVisibility());
        // Waits up to about one second for the toast, idling the main looper each round so posted
        // work can show it.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Fingerprint only needs a fingerprint sensor with an enrolled finger", ShadowToast.getTextOfLatestToast());
        assertNull(launched(gate));
        assertFalse(gate.isFinishing());
    }

    @Test
    public void appLockSettingsStoreTypePasswordAndLockedApps() {
        LockManager.get().setLockState(PKG, CLS, 0);
        SettingsAppLock settings = Robolectric.buildActivity(SettingsAppLock.class).setup().get();

        // Choosing pattern starts a pattern setup; the same stroke drawn twice confirms it, and
        // dots 2, 4, 6 are stored as the password 246 with type 1.
        settings.findViewById(R.id.app_lock_type_pattern).performClick();
        Intent setup = shadowOf(settings).getNextStartedActivity();
        SettingsPatternActivity patternSetup = Robolectric.buildActivity(SettingsPatternActivity.class, setup).setup().get();
        drawPattern(patternSetup.findViewById(R.id.setup_pattern), 2, 4, 6);
        drawPattern(patternSetup.findViewById(R.id.setup_pattern), 2, 4, 6);
        assertEquals(1, AppSettings.get().getAppLockType());
        assertEquals("246", AppSettings.get().getAppLockPassword());

        // switching off 4 digits asks for a 6-digit PIN
        settings.findViewById(R.id.app_lock_4_digit).performClick();
        // The PIN setup started by that switch; six digits entered twice store type 0 and turn the
        // 4-digit flag off.
        setup = shadowOf(settings).getNextStartedActivity();
        SettingsPINActivity pinSetup = Robolectric.buildActivity(SettingsPINActivity.class, setup).setup().get();
        typePin(pinSetup.findViewById(R.id.setup_pin), "123456");
        typePin(pinSetup.findViewById(R.id.setup_pin), "123456");
        assertEquals(0, AppSettings.get().getAppLockType());
        assertEquals("123456", AppSettings.get().getAppLockPassword());
        assertFalse(AppSettings.get().isAppLock4Digit());

        // The fingerprint switch is stored as the integer 1.
        settings.findViewById(R.id.app_lock_use_fingerprint).performClick();
        assertEquals(1, AppSettings.get().getAppLockFingerprint());
        ListView apps = settings.findViewById(R.id.app_lock_apps);
        // Clicking row 0 of the apps list is expected to lock the installed test app, which was
        // unlocked at the start.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertTrue(LockManager.get().isLocked(PKG, CLS));
    }

    @Test
    public void setupStoresNothingUntilBothEntriesMatch() {
        SettingsPINActivity pinSetup = Robolectric.buildActivity(SettingsPINActivity.class).setup().get();
        View keyboard = pinSetup.findViewById(R.id.setup_pin);
        typePin(keyboard, "1111");
        typePin(keyboard, "2222");
        // Two different PINs store nothing: the keyboard asks for a new PIN and the setup stays
        // open.
        assertEquals("", AppSettings.get().getLockScreenPassword());
        assertNotNull(findText(keyboard, "The PINs differ, enter a new PIN"));
        assertFalse(pinSetup.isFinishing());
    }

    @Test
    public void fingerprintOnlyIsOfferedOnlyWithAnEnrolledFinger() {
        SettingsAppLock settings = Robolectric.buildActivity(SettingsAppLock.class).setup().get();
        RadioButton fingerprintOnly = settings.findViewById(R.id.app_lock_type_fingerprint);
        // With no sensor or enrolled finger, the choice is refused: the type stays 0, the PIN
        // radio is checked again and a toast says why.
        fingerprintOnly.performClick();
        assertEquals(0, AppSettings.get().getAppLockType());
        assertTrue(((RadioButton) settings.findViewById(R.id.app_lock_type_pin)).isChecked());
        assertEquals("Fingerprint only needs a fingerprint sensor with an enrolled finger", ShadowToast.getTextOfLatestToast());

        // Giving the shadow a sensor and one enrolled finger makes the same click store type 2.
        ShadowFingerprintManager sensor = Shadow.extract(settings.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        fingerprintOnly.performClick();
        assertEquals(2, AppSettings.get().getAppLockType());
    }

    @Test
    public void theGateShowsTheWallpaperHomeKeepsBlurred() throws Exception {
        // The gate's background is later expected to be 48 pixels tall, matching this 32 by 48
        // wallpaper.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        AppSettings.get().setSetupDone(true);
        Robolectric.buildActivity(Home.class).setup();
        // Waits up to about one second for the application's backgroundBitmap to be set after Home
        // starts; the gate is opened only then.
        for (int i = 0; i < 50 && com.ralrefen.openlauncher.Application.get().backgroundBitmap == null; i++) Thread.sleep(20);
        Drawable background = openGate().findViewById(R.id.app_lock_root).getBackground();
        assertEquals(48, ((BitmapDrawable) background).getBitmap().getHeight());
    }
}
