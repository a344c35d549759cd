/*
 * Robolectric tests for the saved-wallpaper pager and the home-style editor. Each test first
 * stores WallpaperNewItem rows in the app database through save(), which can also write an ls.jpg
 * image into the item's folder. The tests then drive the real activities by clicks and wait for
 * their background work with the shared waitUntil and tapItem helpers. The pager test checks which
 * saved items are listed and what Apply writes to AppSettings, the WallpaperManager shadow and the
 * lock wallpaper file. The editor test walks through the colour, gradient, blur and photo choices
 * and checks the item the app model holds after Save.
 */
package com.ralrefen.openlauncher.wallpaper;

import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.tapItem;
import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaper;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaperHome;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import adapter.WallpaperPagerAdapter;
import core.AppSettings;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsWallpaperTest {
    /**
     * A 40×80 bitmap used both as the ls.jpg of saved items and as the picked photo; its width of
     * 40 is what the editor test checks at the end.
     */
    private final Bitmap image = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);

    /**
     * Stores a new item with a yellow header, home style 1 and a red home colour; with withFiles
     * false no ls.jpg is written, and the pager test relies on that to see the item left out.
     */
    private WallpaperNewItem save(boolean withFiles) {
        WallpaperNewItem item = new WallpaperNewItem(0);
        item.setHeaderColor(Color.YELLOW);
        item.setHomeStyle(1);
        item.setHomeColor(Color.RED);
        Application.get().getDatabase().insertNewWallpaper(item);
        if (withFiles) {
            AppUtils.saveBitmap(image, item.getFolderPath(), "ls.jpg");
        }
        return item;
    }

    @Test
    public void thePagerListsSavedWallpapersAndApplySetsTheShownOne() throws Exception {
        // Three items are saved, the middle one without an image, so the pager has a case to skip.
        WallpaperNewItem first = save(true);
        save(false);
        WallpaperNewItem third = save(true);
        SettingsWallpaper activity = Robolectric.buildActivity(SettingsWallpaper.class).setup().visible().get();
        View loading = activity.findViewById(R.id.loading_view);
        waitUntil(() -> loading.getVisibility() == View.GONE);

        WallpaperPagerAdapter adapter = (WallpaperPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        // The pager has three pages: the two items that have an image, in save order, then a page
        // whose id is -1. The second saved item does not appear.
        assertEquals(3, adapter.getCount());
        assertEquals(first.getId(), adapter.getItems().get(0).getId());
        assertEquals(third.getId(), adapter.getItems().get(1).getId());
        assertEquals(-1, adapter.getItems().get(2).getId());

        // The first page is shown without a swipe; its Apply still works.
        TextView apply = activity.findViewById(R.id.apply_button);
        assertEquals(activity.getString(R.string.apply), apply.getText().toString());
        apply.performClick();
        waitUntil(() -> loading.getVisibility() == View.GONE);

        // Apply stores the item's id and header colour in AppSettings and paints the system
        // wallpaper with the home colour (red, from save()). It also sets a lock wallpaper and
        // keeps a copy in the lock wallpaper file.
        assertEquals(first.getId(), AppSettings.get().getWallpaperId());
        assertEquals(Color.YELLOW, AppSettings.get().getLsHeaderColor());
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertEquals(Color.RED, Shadows.shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertNotNull(Shadows.shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertTrue(AppUtils.getLockWallpaperFile(activity).exists());
    }

    @Test
    public void theHomeStyleIsEditedAndSaved() throws Exception {
        WallpaperNewItem item = save(true);
        Intent intent = new Intent(Application.get(), SettingsWallpaperHome.class).putExtra("data", item);
        SettingsWallpaperHome activity = Robolectric.buildActivity(SettingsWallpaperHome.class, intent).setup().visible().get();
        // Runs pending main-thread work so the editor has bound the passed item before any click.
        ShadowLooper.idleMainLooper();

        // A tap on the style in use opens its colours.
        activity.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_panel).getVisibility());
        // Picks the colour at index 1 as the home colour; the 0xFF2196F3 asserted after Save comes
        // from this position.
        tapItem(activity, R.id.rc_colors, 1);
        // The first tap selects the gradient style, and the second, on the style now in use, opens
        // its colours. The pick at index 4 therefore becomes the gradient colour, checked as
        // 0xFFE91E63.
        activity.findViewById(R.id.iv_gradient).performClick();
        activity.findViewById(R.id.iv_gradient).performClick();
        tapItem(activity, R.id.rc_colors, 4);
        // Blur is turned on here and is still set after Save; tapping the default style afterwards
        // hides the gradient edit control.
        activity.findViewById(R.id.iv_blur).performClick();
        activity.findViewById(R.id.iv_default).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gradient_edit).getVisibility());

        // Without a photo yet, the photo style asks for one first.
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The photo pick is started for a result, and the test answers it itself with a file URI
        // to a PNG written into the cache directory.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "photo.png");
        AppUtils.saveBitmap(image, photo.getParent() + "/", photo.getName());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Save is tapped only once the editor has written the picked image to the item's home
        // photo path.
        waitUntil(() -> new File(item.getHomePhotoPath()).exists());
        activity.findViewById(R.id.tv_save).performClick();

        // After Save the editor finishes with RESULT_OK, and the model's first wallpaper carries
        // the edits: style 3 after the photo choice, both colours, blur, and a home bitmap 40
        // pixels wide like the picked image.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        WallpaperNewItem saved = Application.get().getModel().getWallpaperItems().get(0);
        assertEquals(3, saved.getHomeStyle());
        assertEquals(0xFF2196F3, saved.getHomeColor());
        assertEquals(0xFFE91E63, saved.getHomeGradientColor());
        assertTrue(saved.isHomeBlur());
        assertEquals(40, saved.getHomeBitmap(activity).getWidth());
    }
}
