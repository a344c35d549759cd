/*
 * Exercises the lock-screen overlay that OverlayService adds to the window manager when the screen
 * turns on. Each test creates the service, sends a screen-on broadcast and idles the main looper,
 * then reads the added views from the shadow window manager. Those views are checked for the clock
 * header, its colour and typeface, the wallpaper, the PIN, and how a shuffle wallpaper set
 * rotates. Settings are written through AppSettings and the launcher database before the
 * broadcast, so the overlay reflects them.
 */
package com.ralrefen.openlauncher.lock;

import static com.ralrefen.openlauncher.lock.LockTestUtil.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLockScreen;
import com.ralrefen.openlauncher.model.WallpaperDBItem;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.db.LauncherDatabase;
import core.AppSettings;
import core.WallpaperResources;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LockScreenOverlayTest {
    private Application app;
    private OverlayService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(OverlayService.class).create().get();
    }

    private List<View> overlays() {
        // Views the service has added as windows; the overlay counts as shown exactly while it is
        // in this list.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private void screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling lets the screen-on receiver run before the overlays are read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenOnShowsWallpaperAndHeaderInTheChosenColourAndTypeface() {
        screenOn();
        // The lock screen is off by default, so a screen-on adds nothing.
        assertTrue("lock screen off: no overlay", overlays().isEmpty());

        // Forces 24-hour time so the header can be matched with the kk:mm pattern.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        SimpleDateFormat time = new SimpleDateFormat("kk:mm", Locale.getDefault());
        String before = time.format(new Date());
        AppSettings.get().setLockScreenEnabled(true);
        AppSettings.get().setLsHeaderColor(Color.RED);
        AppSettings.get().setLsHeaderTypeface(0, Typeface.BOLD);
        AppUtils.saveLockWallpaper(app, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
        screenOn();
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        TextView title = overlay.findViewById(R.id.lock_overlay_title);
        TextView subtitle = overlay.findViewById(R.id.lock_overlay_subtitle);
        String shown = title.getText().toString();
        // The minute may change between the two format calls, so the time taken either before or
        // after the screen-on is accepted.
        assertTrue(shown, shown.equals(before) || shown.equals(time.format(new Date())));
        assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(new Date()), subtitle.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Color.RED, subtitle.getCurrentTextColor());
        assertEquals(BaseTypeface.getTypeface(0, Typeface.BOLD), title.getTypeface());
        assertEquals(BaseTypeface.getTypeface(0, Typeface.BOLD), subtitle.getTypeface());
        assertNotNull(((ImageView) overlay.findViewById(R.id.lock_overlay_wallpaper)).getDrawable());

        // drawNC(null) redraws the header after a change; switching the lock screen off removes the overlay
        AppSettings.get().setLsHeaderColor(Color.BLUE);
        service.drawNC(null);
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        Robolectric.buildActivity(SettingsLockScreen.class).setup().get().findViewById(R.id.use_lock_screen_row).performClick();
        assertFalse(AppSettings.get().isLockScreenEnabled());
        assertFalse(overlays().contains(overlay));
    }

    @Test
    public void overlayGoesOnlyWithTheLockScreenPin() {
        AppSettings.get().setLockScreenEnabled(true);
        // Style 0 puts a PIN keyboard on the overlay.
        AppSettings.get().setLockScreenStyle(0);
        AppSettings.get().setLockScreenPassword("2580");
        screenOn();
        View keyboard = overlays().get(0).findViewById(R.id.lock_overlay_pin);
        typePin(keyboard, "1111");
        // A wrong PIN leaves the one overlay in place; the right PIN removes it.
        assertEquals(1, overlays().size());
        typePin(keyboard, "2580");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void screenOnShowsTheActiveSetAndAShuffleSetTurnsItsImages() {
        LauncherDatabase db = com.ralrefen.openlauncher.Application.get().getDatabase();
        // Deactivates the current active set so the new set is the one the overlay shows.
        db.setWallpaperStatus(db.getActiveWallpaper(), 0);
        WallpaperDBItem set = new WallpaperDBItem(0, 1, WallpaperResources.WallpaperStyle.SHUFFLE);
        db.insertWallpaper(set);
        for (int width : new int[]{3, 5}) {
            // Each image is 4 pixels high and named after its width, saved under the set's id, so
            // the width read back tells which file was shown.
            AppUtils.saveBitmap(Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888), app.getFilesDir() + "/wallpaper/" + set.getId(), width + ".jpg");
        }
        AppSettings.get().setLockScreenEnabled(true);
        // Two screen-ons, each reading the width of the overlay's wallpaper bitmap; 3 plus 5 gives
        // 8.
        int[] widths = new int[2];
        for (int i = 0; i < 2; i++) {
            screenOn();
            ImageView wallpaper = overlays().get(0).findViewById(R.id.lock_overlay_wallpaper);
            widths[i] = ((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getWidth();
        }
        // each of the set's two images once
        assertEquals(8, widths[0] + widths[1]);
    }
}
