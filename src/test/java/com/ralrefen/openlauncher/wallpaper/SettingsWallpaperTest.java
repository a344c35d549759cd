package com.ralrefen.openlauncher.wallpaper;

import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaper;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import adapter.WallpaperPagerAdapter;
import core.AppSettings;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsWallpaperTest {

    private static WallpaperNewItem save(boolean withFiles) {
        WallpaperNewItem item = new WallpaperNewItem(0);
        item.setHeaderColor(Color.YELLOW);
        item.setHomeStyle(1);
        item.setHomeColor(Color.RED);
        Application.get().getDatabase().insertNewWallpaper(item);
        if (withFiles) {
            AppUtils.saveBitmap(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888), item.getFolderPath(), "ls.jpg");
        }
        return item;
    }

    @Test
    public void thePagerListsSavedWallpapersAndApplySetsTheShownOne() throws Exception {
        WallpaperNewItem first = save(true);
        save(false);
        WallpaperNewItem third = save(true);
        SettingsWallpaper activity = Robolectric.buildActivity(SettingsWallpaper.class).setup().visible().get();
        View loading = activity.findViewById(R.id.loading_view);
        waitUntil(() -> loading.getVisibility() == View.GONE);

        ViewPager pager = activity.findViewById(R.id.pager);
        WallpaperPagerAdapter adapter = (WallpaperPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(first.getId(), adapter.getItems().get(0).getId());
        assertEquals(third.getId(), adapter.getItems().get(1).getId());
        assertEquals(-1, adapter.getItems().get(2).getId());

        // The first page is shown without a swipe; its Apply still works.
        TextView apply = activity.findViewById(R.id.apply_button);
        assertEquals(activity.getString(R.string.apply), apply.getText().toString());
        apply.performClick();
        waitUntil(() -> loading.getVisibility() == View.GONE);

        assertEquals(first.getId(), AppSettings.get().getWallpaperId());
        assertEquals(Color.YELLOW, AppSettings.get().getLsHeaderColor());
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertEquals(Color.RED, Shadows.shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertNotNull(Shadows.shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertTrue(AppUtils.getLockWallpaperFile(activity).exists());
    }
}
