/*
 * Robolectric tests for SettingsLSWallpaper, a grid of lock-screen wallpaper sets whose tile 0
 * opens the system photo picker. One picked image makes a SINGLE set and opens the apply panel.
 * Several images make a SHUFFLE set without the panel. Each image is copied to wallpaper/<set
 * id>/<n>.jpg in the files directory, and the new set becomes the only active one. Sets are read
 * straight from the app database, so tiles, active status and deletions can be checked against it.
 */
package com.ralrefen.openlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSWallpaper;
import com.ralrefen.openlauncher.model.WallpaperDBItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.WallpaperResources;

@RunWith(RobolectricTestRunner.class)
public class LsWallpaperTest {
    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper each time. It
     * then runs a further second of looper time so trailing animations settle before the final
     * check.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Lays the grid out at exact 1080x4000 sizes so the holders for the tested positions are bound
     * before one is read.
     */
    private static View tile(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the sets fresh from the database on each call, so it reflects inserts and deletes made
     * in between.
     */
    private static List<WallpaperDBItem> sets() {
        return Application.getInstance().getDatabase().getWallpapers();
    }

    /** Taps the add tile and returns the images picked in the photo picker, which stops the screen. */
    private static SettingsLSWallpaper pick(String... images) throws InterruptedException {
        // At least one image is needed, because the first one seeds the ClipData and the rest are
        // added as further items.
        ActivityController<SettingsLSWallpaper> controller = Robolectric.buildActivity(SettingsLSWallpaper.class).setup();
        SettingsLSWallpaper activity = controller.get();
        tile(activity, 0).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        // Pausing and stopping stands for the screen going to the background while the picker is
        // open; the result is then delivered and the screen restarted.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(new File(images[0])));
        for (int i = 1; i < images.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(images[i]))));
        Intent result = new Intent();
        result.setClipData(clip);
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        controller.restart().resume();
        // The screen hides its progress view once the images are copied, which marks the end of
        // the save.
        waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * A path relative to the working directory the tests run from, pointing at a bundled wallpaper
     * image.
     */
    private static final String IMAGE = "src/main/res/drawable-nodpi/wallpaper_1.png";

    @Test
    public void oneImageMakesAnActiveSingleSetAndTheLockOptionSetsOnlyTheLockScreen() throws InterruptedException {
        SettingsLSWallpaper activity = pick(IMAGE);
        // The newly made set is the last one in the database.
        WallpaperDBItem set = sets().get(sets().size() - 1);
        assertEquals(WallpaperResources.WallpaperStyle.SINGLE, set.getLsWallpaperStyle());
        assertEquals(set.getId(), Application.getInstance().getDatabase().getActiveWallpaper().getId());
        // The first image of a set is stored as 0.jpg under the set's id.
        assertTrue(new File(activity.getFilesDir(), "wallpaper/" + set.getId() + "/0.jpg").exists());
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());

        // The apply panel is open; the option closes it and sets only its screen.
        assertEquals(1f, activity.findViewById(R.id.preview_background).getAlpha(), 0f);
        activity.findViewById(R.id.lock_screen_option).performClick();
        waitUntil(() -> activity.findViewById(R.id.preview_background).getVisibility() == View.GONE
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        ShadowWallpaperManager wallpapers = Shadows.shadowOf(WallpaperManager.getInstance(activity));
        // Only the lock-screen bitmap is set; the home-screen one stays empty.
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void severalImagesMakeAnActiveShuffleSetWithoutThePanel() throws InterruptedException {
        SettingsLSWallpaper activity = pick(IMAGE, "src/main/res/drawable-nodpi/wallpaper_2.png");
        List<WallpaperDBItem> sets = sets();
        WallpaperDBItem set = sets.get(sets.size() - 1);
        assertEquals(WallpaperResources.WallpaperStyle.SHUFFLE, set.getLsWallpaperStyle());
        // Status 1 marks the active set, and every other set must be 0.
        assertEquals(1, set.getStatus());
        for (WallpaperDBItem other : sets) if (other != set) assertEquals(0, other.getStatus());
        File dir = new File(activity.getFilesDir(), "wallpaper/" + set.getId());
        assertTrue(new File(dir, "0.jpg").exists() && new File(dir, "1.jpg").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_background).getVisibility());
    }

    @Test
    public void selectingAndDeletingSets() {
        // An extra set is stored and given a directory, so its deletion can be checked on disk as
        // well.
        WallpaperDBItem added = new WallpaperDBItem();
        Application.getInstance().getDatabase().insertWallpaper(added);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wallpaper/" + added.getId());
        dir.mkdirs();
        SettingsLSWallpaper activity = Robolectric.buildActivity(SettingsLSWallpaper.class).setup().get();

        // Tiles: add, the device wallpaper (active), the seeded single set, the added set.
        tile(activity, 3).performClick();
        assertEquals(added.getId(), Application.getInstance().getDatabase().getActiveWallpaper().getId());
        // Selecting the added set clears the active status of the first stored set.
        assertEquals(0, sets().get(0).getStatus());
        assertEquals(View.VISIBLE, tile(activity, 3).findViewById(R.id.ls_wallpaper_active).getVisibility());
        assertEquals(View.GONE, tile(activity, 1).findViewById(R.id.ls_wallpaper_active).getVisibility());

        tile(activity, 3).findViewById(R.id.ls_wallpaper_delete).performClick();
        // Deleting the active added set leaves two sets, removes its directory and makes the set
        // with id 1 active again; the grid drops to three tiles.
        assertEquals(2, sets().size());
        assertFalse(dir.exists());
        assertEquals(1, Application.getInstance().getDatabase().getActiveWallpaper().getId());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        TextView toggle = activity.findViewById(R.id.style_toggle);
        // Each tap flips the style label, from Single to Shuffle and back again.
        toggle.performClick();
        assertEquals("Shuffle", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Single", toggle.getText().toString());
    }

    @Test
    public void openPickExtraOpensThePickerWithAHint() {
        // "openPick" opens the picker as soon as the screen starts, and "toast" adds the hint
        // message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsLSWallpaper.class)
                .putExtra("openPick", true).putExtra("toast", true);
        SettingsLSWallpaper activity = Robolectric.buildActivity(SettingsLSWallpaper.class, intent).setup().get();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Pick one image, or several to shuffle", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSetWithoutImagesShowsAPlaceholder() {
        SettingsLSWallpaper activity = Robolectric.buildActivity(SettingsLSWallpaper.class).setup().get();
        // Tile 2 is the seeded set 2, which has no images yet.
        ImageView image = tile(activity, 2).findViewById(R.id.ls_wallpaper_image);
        // The set shows the placeholder drawable no_cover_image in its image view.
        assertEquals(R.drawable.no_cover_image, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
