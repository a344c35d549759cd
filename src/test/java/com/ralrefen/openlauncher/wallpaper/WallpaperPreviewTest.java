/*
 * Robolectric tests for the wallpaper preview screen and for the look of two option panels. The
 * preview is opened for built-in wallpaper position 2 and must show that entry of
 * WallpaperResources.wallpapers. Choosing Apply then Lock must set only the lock screen through
 * WallpaperManager, save a copy to the lock wallpaper file and show a confirmation toast. A second
 * test checks that the option panels of the preview and of SettingsLSWallpaper are opaque and that
 * their choice text contrasts with the background.
 */
package com.ralrefen.openlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSWallpaper;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivityPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import core.WallpaperResources;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {
    @Test
    public void theLockOptionSetsOnlyTheLockScreenAndKeepsACopy() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivityPreview.class).putExtra("position", 2);
        WallpaperActivityPreview activity = Robolectric.buildActivity(WallpaperActivityPreview.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.preview_image);
        // The preview image must be created from the resource at the passed position, matched
        // through the drawable shadow's source resource id.
        assertEquals(WallpaperResources.wallpapers[2], Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

        View overlay = activity.findViewById(R.id.options_overlay);
        activity.findViewById(R.id.apply_button).performClick();
        // Apply fades the options overlay in, and the Lock button is tapped only once the overlay
        // has reached full alpha.
        LsWallpaperTest.waitUntil(() -> overlay.getAlpha() == 1);
        activity.findViewById(R.id.lock_button).performClick();
        // The work counts as done when the overlay is hidden and the progress view is gone.
        LsWallpaperTest.waitUntil(() -> overlay.getVisibility() == View.GONE
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE);

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // A lock wallpaper id above 0 with no system id shows that only the lock screen was set,
        // from the same resource as the preview.
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_LOCK) > 0);
        assertFalse(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
        assertTrue(manager.hasResourceWallpaper(WallpaperResources.wallpapers[2]));
        assertTrue(AppUtils.getLockWallpaperFile(activity).exists());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothOptionPanelsAreOpaqueWithReadableChoices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivityPreview.class).putExtra("position", 2);
        Activity preview = Robolectric.buildActivity(WallpaperActivityPreview.class, intent).setup().get();
        Activity lsWallpaper = Robolectric.buildActivity(SettingsLSWallpaper.class).setup().get();
        View[][] panels = {{preview.findViewById(R.id.options_panel), preview.findViewById(R.id.both_button)},
                {lsWallpaper.findViewById(R.id.preview_panel), lsWallpaper.findViewById(R.id.both_screens_option)}};
        for (View[] panel : panels) {
            int background = ((ColorDrawable) panel[0].getBackground()).getColor();
            // An alpha of 0xFF means the panel background is fully opaque.
            assertEquals(0xFF, Color.alpha(background));
            float textLuminance = Color.luminance(((TextView) panel[1]).getCurrentTextColor());
            // Readability is taken as a luminance gap above 0.5 between background and text. White
            // text on black, for example, gives 1.0 and passes, while mid-grey on black, about
            // 0.22, fails.
            assertTrue(Math.abs(Color.luminance(background) - textLuminance) > 0.5f);
        }
    }
}
