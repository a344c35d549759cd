package com.ralrefen.openlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralrefen.openlauncher.R;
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
        assertEquals(WallpaperResources.wallpapers[2], Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

        View overlay = activity.findViewById(R.id.options_overlay);
        activity.findViewById(R.id.apply_button).performClick();
        LsWallpaperTest.waitUntil(() -> overlay.getAlpha() == 1);
        activity.findViewById(R.id.lock_button).performClick();
        LsWallpaperTest.waitUntil(() -> overlay.getVisibility() == View.GONE
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE);

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_LOCK) > 0);
        assertFalse(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
        assertTrue(manager.hasResourceWallpaper(WallpaperResources.wallpapers[2]));
        assertTrue(AppUtils.getLockWallpaperFile(activity).exists());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
