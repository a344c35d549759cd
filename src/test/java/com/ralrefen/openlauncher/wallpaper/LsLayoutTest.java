package com.ralrefen.openlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.util.Consumer;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.emoji2.emojipicker.EmojiViewItem;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSLayout;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.widget.WallpaperPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LsLayoutTest {

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static void tapItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    static void pickEmoji(Activity activity, String emoji) throws Exception {
        java.lang.reflect.Field field = EmojiPickerView.class.getDeclaredField("onEmojiPickedListener");
        field.setAccessible(true);
        ((Consumer<EmojiViewItem>) field.get(activity.findViewById(R.id.emoji_picker))).accept(new EmojiViewItem(emoji, new ArrayList<>()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmojiWallpaperTakesUpToSixEmojiDrawnOnThePreview() throws Exception {
        Intent intent = new Intent(Application.get(), SettingsLSLayout.class).putExtra("style", 2);
        SettingsLSLayout activity = Robolectric.buildActivity(SettingsLSLayout.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        WallpaperPreview preview = activity.findViewById(R.id.preview);
        Bitmap before = preview.getBitmap();
        for (String e : new String[]{"\uD83D\uDE00", "\uD83D\uDE00", "\uD83D\uDC31", "\uD83C\uDF1F", "A", "B", "C", "D"}) {
            pickEmoji(activity, e);
        }
        assertEquals("6/6", ((TextView) activity.findViewById(R.id.emoji_count)).getText().toString());
        assertFalse(before.sameAs(preview.getBitmap()));
        activity.findViewById(R.id.emoji_backspace).performClick();
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.edit_home).performClick();
        waitUntil(activity::isFinishing);

        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("editHome", false));
        WallpaperNewItem item = (WallpaperNewItem) result.getSerializableExtra("data");
        assertEquals(Arrays.asList("\uD83D\uDE00", "\uD83D\uDC31", "\uD83C\uDF1F", "A", "B"),
                Application.get().getModel().getWallpaperItems().get(0).getLsEmoji());
        assertTrue(new File(item.getLsPath()).exists());

        // With no emoji picked there is nothing to save.
        activity = Robolectric.buildActivity(SettingsLSLayout.class, intent).setup().get();
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertEquals(1, Application.get().getModel().getWallpaperItems().size());
    }

    @Test
    public void editingAWallpaperSavesItsHeaderInPlace() throws Exception {
        WallpaperNewItem item = new WallpaperNewItem(0);
        item.setLsStyle(3);
        item.setLsColor(0xFF58D7FA);
        Application.get().getDatabase().insertNewWallpaper(item);
        Intent intent = new Intent(Application.get(), SettingsLSLayout.class).putExtra("data", item);
        SettingsLSLayout activity = Robolectric.buildActivity(SettingsLSLayout.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.action_done), ((TextView) activity.findViewById(R.id.done)).getText().toString());
        tapItem(activity, R.id.header_color_list, 2);
        activity.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        WallpaperNewItem saved = Application.get().getModel().getWallpaperItems().get(0);
        assertEquals(item.getId(), saved.getId());
        assertEquals(Color.BLACK, saved.getHeaderColor());
        assertEquals(0xFF58D7FA, saved.getLsColor());
        assertTrue(new File(item.getLsPath()).exists());
    }

    @Test
    public void theHeaderOnlyEditorSavesIntoTheSettings() {
        SettingsLSLayout activity = Robolectric.buildActivity(SettingsLSLayout.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.show_right_panel).getVisibility());
        tapItem(activity, R.id.header_color_list, 3);
        // Dragging the shade slider to its left end blends 60% white into the colour.
        SeekBar bar = activity.findViewById(R.id.header_color_seek_bar);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        activity.findViewById(R.id.done).performClick();

        assertEquals(ColorUtils.blendARGB(0xFFF44336, Color.WHITE, 0.6f), AppSettings.get().getLsHeaderColor());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Application.get().getModel().getWallpaperItems().isEmpty());
    }

    @Test
    public void aNewColourWallpaperIsSavedWithItsImageAndMadeCurrent() throws Exception {
        Intent intent = new Intent(Application.get(), SettingsLSLayout.class).putExtra("style", 3);
        SettingsLSLayout activity = Robolectric.buildActivity(SettingsLSLayout.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        tapItem(activity, R.id.ls_color_list, 2);
        activity.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_container).getVisibility());
        activity.findViewById(R.id.save).performClick();
        waitUntil(activity::isFinishing);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        WallpaperNewItem item = (WallpaperNewItem) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(3, item.getLsStyle());
        assertEquals(0xFF3F51B5, item.getLsColor());
        assertEquals(item.getId(), AppSettings.get().getWallpaperId());
        assertTrue(new File(item.getLsPath()).length() > 0);
        assertEquals(item.getLsColor(), Application.get().getModel().getWallpaperItems().get(0).getLsColor());
    }
}
