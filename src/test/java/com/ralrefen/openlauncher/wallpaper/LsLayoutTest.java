/*
 * Robolectric tests for SettingsLSLayout, the lock-screen layout editor, which runs in three
 * modes. A "style" extra creates a new wallpaper, a "data" extra edits an existing
 * WallpaperNewItem in place, and no extra edits only the header colour kept in AppSettings. Saving
 * returns the item in the "data" result extra, writes its lock-screen image to the path it carries
 * and updates the model's wallpaper list. The helpers force layout, pump the main looper and call
 * the emoji picker's private listener, so list taps and picks work without a real screen.
 */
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LsLayoutTest {

    /**
     * Polls up to 200 times, sleeping 20 ms and idling the main looper each round (about 4 seconds
     * in all). Background saves that post back to the main thread can finish; the test fails if
     * the condition is still false.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures with unspecified specs and lays out at 1000x1000, so the RecyclerView binds holders
     * for the early positions before one is tapped.
     */
    static void tapItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static SettingsLSLayout open(Intent intent) {
        // visible() attaches the window so the views get real sizes; idling afterwards runs work
        // posted during setup.
        SettingsLSLayout activity = Robolectric.buildActivity(SettingsLSLayout.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the WallpaperNewItem returned in the "data" extra. It throws if the activity set no
     * result intent.
     */
    static WallpaperNewItem resultItem(Activity activity) {
        return (WallpaperNewItem) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data");
    }

    @SuppressWarnings("unchecked")
    private static void pickEmoji(Activity activity, String emoji) throws Exception {
        Field field = EmojiPickerView.class.getDeclaredField("onEmojiPickedListener");
        field.setAccessible(true);
        ((Consumer<EmojiViewItem>) field.get(activity.findViewById(R.id.emoji_picker))).accept(new EmojiViewItem(emoji, new ArrayList<>()));
    }

    @Test
    public void aNewColourWallpaperIsSavedWithItsImageAndMadeCurrent() throws Exception {
        // Style 3 opens the editor for a new colour wallpaper; the saved item must report that
        // style.
        SettingsLSLayout activity = open(new Intent(Application.get(), SettingsLSLayout.class).putExtra("style", 3));
        // Position 2 of the colour list gives the colour 0xFF3F51B5 that is checked on the saved
        // item.
        tapItem(activity, R.id.ls_color_list, 2);
        // With the panels closed, back closes the preview and keeps the screen and its edits.
        activity.findViewById(R.id.close_right_panel).performClick();
        activity.findViewById(R.id.done).performClick();
        // One second of looper time lets the preview's show and hide run to completion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_container).getVisibility());
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.save).performClick();
        // Saving writes the image in the background, so the test waits for the activity to finish.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        WallpaperNewItem item = resultItem(activity);
        assertEquals(3, item.getLsStyle());
        assertEquals(item.getId(), AppSettings.get().getWallpaperId());
        assertTrue(new File(item.getLsPath()).length() > 0);
        assertEquals(0xFF3F51B5, Application.get().getModel().getWallpaperItems().get(0).getLsColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmojiWallpaperTakesUpToSixEmojiDrawnOnThePreview() throws Exception {
        SettingsLSLayout activity = open(new Intent(Application.get(), SettingsLSLayout.class).putExtra("style", 2));
        WallpaperPreview preview = activity.findViewById(R.id.preview);
        Bitmap before = preview.getBitmap();
        // Eight picks with one repeat. The repeated 😀 is skipped and the sixth distinct emoji, C,
        // fills the six slots, so D is refused. Backspace then drops C, leaving 😀 🐱 🌟 A B.
        for (String emoji : new String[]{"😀", "😀", "🐱", "🌟", "A", "B", "C", "D"}) {
            pickEmoji(activity, emoji);
        }
        assertEquals("6/6", ((TextView) activity.findViewById(R.id.emoji_count)).getText().toString());
        assertFalse(before.sameAs(preview.getBitmap()));
        activity.findViewById(R.id.emoji_backspace).performClick();
        activity.findViewById(R.id.done).performClick();
        // Edit home saves and finishes with "editHome" set to true in the result.
        activity.findViewById(R.id.edit_home).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("editHome", false));
        assertTrue(new File(resultItem(activity).getLsPath()).exists());
        assertEquals(Arrays.asList("😀", "🐱", "🌟", "A", "B"), Application.get().getModel().getWallpaperItems().get(0).getLsEmoji());
    }

    @Test
    public void editingAWallpaperSavesItsHeaderInPlace() {
        // The item is inserted before opening so the editor has a stored row to update rather than
        // a new one.
        WallpaperNewItem item = new WallpaperNewItem(0);
        item.setLsStyle(3);
        item.setLsColor(Color.CYAN);
        Application.get().getDatabase().insertNewWallpaper(item);
        SettingsLSLayout activity = open(new Intent(Application.get(), SettingsLSLayout.class).putExtra("data", item));
        // Header colour position 2 is black. Changing only the header leaves the lock-screen
        // colour at cyan and keeps the item's id.
        tapItem(activity, R.id.header_color_list, 2);
        activity.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        WallpaperNewItem saved = Application.get().getModel().getWallpaperItems().get(0);
        assertEquals(item.getId(), saved.getId());
        assertEquals(Color.BLACK, saved.getHeaderColor());
        assertEquals(Color.CYAN, saved.getLsColor());
        assertTrue(new File(item.getLsPath()).exists());
    }

    @Test
    public void theHeaderOnlyEditorSavesIntoTheSettings() {
        // With no extras the editor works on the header colour alone.
        SettingsLSLayout activity = open(new Intent(Application.get(), SettingsLSLayout.class));
        // Header list position 3 is the colour 0xFFF44336 used in the expected value below.
        tapItem(activity, R.id.header_color_list, 3);
        // The shade slider's left end blends 60% white into the colour.
        SeekBar bar = activity.findViewById(R.id.header_color_seek_bar);
        // Progress 0 sent as a user change moves the shade slider to its left end.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        activity.findViewById(R.id.done).performClick();

        // The saved header colour is 40% of the picked red and 60% white.
        assertEquals(ColorUtils.blendARGB(0xFFF44336, Color.WHITE, 0.6f), AppSettings.get().getLsHeaderColor());
        // This mode leaves the result cancelled and adds no wallpaper item to the model.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Application.get().getModel().getWallpaperItems().isEmpty());
    }
}
