package com.ralrefen.openlauncher.wallpaper;

import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.tapItem;
import static com.ralrefen.openlauncher.wallpaper.LsLayoutTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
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

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeEditorTest {

    @Test
    public void theHomeStyleIsEditedAndSaved() throws Exception {
        WallpaperNewItem item = new WallpaperNewItem(0);
        Application.get().getDatabase().insertNewWallpaper(item);
        Bitmap image = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        AppUtils.saveBitmap(image, item.getFolderPath(), "ls.jpg");
        Intent intent = new Intent(Application.get(), SettingsWallpaperHome.class).putExtra("data", item);
        SettingsWallpaperHome activity = Robolectric.buildActivity(SettingsWallpaperHome.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_color_edit).getVisibility());
        // A second tap on the chosen style opens its colours.
        activity.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_panel).getVisibility());
        tapItem(activity, R.id.rc_colors, 1);
        activity.findViewById(R.id.iv_gradient).performClick();
        activity.findViewById(R.id.iv_gradient).performClick();
        tapItem(activity, R.id.rc_colors, 4);
        activity.findViewById(R.id.iv_blur).performClick();
        activity.findViewById(R.id.iv_default).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gradient_edit).getVisibility());

        // Without a photo yet, the photo style asks for one first.
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(Application.get().getCacheDir(), "photo.png");
        AppUtils.saveBitmap(image, photo.getParent() + "/", photo.getName());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> new File(item.getHomePhotoPath()).exists());
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        WallpaperNewItem saved = Application.get().getModel().getWallpaperItems().get(0);
        assertEquals(3, saved.getHomeStyle());
        assertEquals(0xFF2196F3, saved.getHomeColor());
        assertEquals(0xFFE91E63, saved.getHomeGradientColor());
        assertTrue(saved.isHomeBlur());
        assertEquals(40, saved.getHomeBitmap(activity).getWidth());
    }
}
