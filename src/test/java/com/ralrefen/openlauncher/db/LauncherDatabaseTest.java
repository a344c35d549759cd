/*
 * Robolectric tests for LauncherDatabase, covering categories, control center rows, recent apps,
 * weather locations, lock-screen wallpaper sets and new-style wallpaper items. Most tests use the
 * database that Application holds. The upgrade tests set the "version_nor" preference to 35 and
 * build a fresh LauncherDatabase, whose initDatabase then has to keep user data. install registers
 * a launchable activity with Robolectric's package manager, so that recent-app lookups find the
 * package.
 */
package com.ralrefen.openlauncher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.WallpaperDBItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.LauncherDatabase;
import core.WallpaperResources;
import drawer.CategoryItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LauncherDatabase db = Application.get().getDatabase();

    private static List<Integer> ids(List<CategoryItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (CategoryItem item : items) ids.add(item.getId());
        return ids;
    }

    /**
     * Adds the activity and a MAIN/LAUNCHER filter for it, so a query for launchable activities
     * finds the package.
     */
    private void install(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        PackageManager pm = context.getPackageManager();
        Shadows.shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void firstRunCopiesTheAssetAndOrdersTheCategories() {
        // The asset is copied to the context's own databases folder (that of the user it runs as).
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(context.getDatabasePath("vmblauncher.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The asset holds 12 category rows.
        assertEquals(12, DatabaseUtils.queryNumEntries(copy, "category"));
        copy.close();
        // Category 101 comes first (position 0) and 9 last (position 11). An id not in the table,
        // such as 55, gives -1.
        assertEquals(Arrays.asList(101, 100, 4, 8, 3, 7, 2, 6, 5, 1, 0, 9), ids(db.getCategoryIds()));
        assertEquals("Icon packs", db.getCategoryName(101));
        assertEquals(0, db.getCategoryPosition(101));
        assertEquals(11, db.getCategoryPosition(9));
        assertEquals(-1, db.getCategoryPosition(55));
        // Not a low-RAM device: row 17 stays enabled and row 20 disabled.
        List<Integer> enabled = new ArrayList<>();
        for (ControlCenterItem item : db.getEnabledControlItems()) enabled.add(item.getId());
        assertTrue(enabled.contains(17));
        assertFalse(enabled.contains(20));

        // Saving a two-item order puts 9 at position 0 and stores its new name "Rest".
        db.saveCategoryOrder(new ArrayList<>(Arrays.asList(new CategoryItem(9, "Rest"), new CategoryItem(101, "Packs"))));
        assertEquals(0, db.getCategoryPosition(9));
        assertEquals("Rest", db.getCategoryName(9));
    }

    @Test
    public void upgradeKeepsLocationsWallpapersAndEnabledControls() {
        // User state is written before the upgrade: a location, a wallpaper set and row 20
        // enabled.
        db.saveLocationWeather(new LocationWeather("Hanoi-HN-VN", "Hanoi", "21.0", "105.8", "Hanoi, Vietnam"));
        WallpaperDBItem set = new WallpaperDBItem(0, 1, WallpaperResources.WallpaperStyle.SHUFFLE);
        db.insertWallpaper(set);
        ArrayList<ControlCenterItem> controls = new ArrayList<>();
        controls.add(new ControlCenterItem(20, 0, 1, "qr_code"));
        db.saveControlCenterItems(controls);
        // A stored version of 35 makes initDatabase below take the upgrade path.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("version_nor", 35).commit();

        LauncherDatabase upgraded = new LauncherDatabase(context);
        upgraded.initDatabase();

        assertEquals("Hanoi", upgraded.getLocationWeather("Hanoi-HN-VN").getName());
        // Three rows: the two built-in wallpaper rows plus the inserted set.
        assertEquals(3, upgraded.getWallpapers().size());
        // Row 20 is disabled in the asset: only the kept user state enables it.
        boolean qrEnabled = false;
        for (ControlCenterItem item : upgraded.getEnabledControlItems()) qrEnabled |= item.getId() == 20;
        assertTrue(qrEnabled);
    }

    @Test
    public void recentAppsAreCountedAndReset() throws InterruptedException {
        install("com.example.mail");
        install("com.example.maps");
        // Mail is launched once and maps three times. The second argument is matched by
        // getAppsForHour below.
        db.addRecentApp("com.example.mail", "1");
        // launch times are the real clock's: the next launch is later
        Thread.sleep(2);
        db.addRecentApp("com.example.maps", "1");
        db.addRecentApp("com.example.maps", "2");
        db.addRecentApp("com.example.maps", "2");
        // This package is never installed, so it is left out of the lists, which hold only the two
        // installed apps.
        db.addRecentAppDefault("com.example.gone");

        List<App> recent = db.getRecentApps();
        assertEquals(2, recent.size());
        // Maps, launched later, is second.
        assertEquals("com.example.maps", recent.get(1).getPackageName());
        assertEquals(2, db.getRecentlyAddedApps().size());
        assertEquals("com.example.maps", db.getMostUsedPackages().get(0));
        assertEquals(2, db.countRecentLaunches("com.example.maps"));
        assertEquals(0, db.countRecentLaunches("com.example.mail"));
        // Only maps was launched with "2", so only it comes back for that value.
        List<App> forHour = db.getAppsForHour(System.currentTimeMillis(), "2");
        assertEquals("com.example.maps", forHour.get(0).getPackageName());
        assertEquals(1, forHour.size());

        // The reset empties recents and restores the asset's category order.
        db.resetDefaults();
        assertTrue(db.getRecentApps().isEmpty());
        assertEquals(0, db.getCategoryPosition(101));
    }

    @Test
    public void controlCenterSplitsEnabledAndDisabledAndSavesTheOrder() {
        ArrayList<ControlCenterItem> enabled = db.getEnabledControlItems();
        // The asset has 13 enabled rows, led by id 1, and 7 disabled ones.
        assertEquals(13, enabled.size());
        assertEquals(1, enabled.get(0).getId());
        assertEquals(7, db.getDisabledControlItems().size());

        ArrayList<ControlCenterItem> changed = new ArrayList<>();
        // With these values, row 5 becomes the first enabled item and row 1 the second disabled
        // one.
        changed.add(new ControlCenterItem(5, 0, 1, "flashlight"));
        changed.add(new ControlCenterItem(1, 1, 0, "wifi"));
        db.saveControlCenterItems(changed);
        assertEquals(5, db.getEnabledControlItems().get(0).getId());
        assertEquals(1, db.getDisabledControlItems().get(1).getId());
    }

    @Test
    public void weatherLocationsAreSavedReplacedAndDeleted() {
        LocationWeather paris = new LocationWeather("Paris-IDF-FR", "Paris", "48.8", "2.3", "Paris, France");
        db.saveLocationWeather(paris);
        paris.setLatitude("48.9");
        // The same id saved twice replaces the row rather than adding one.
        db.saveLocationWeather(paris);
        assertEquals(1, db.getLocationWeathers().size());
        assertEquals("48.9", db.getLocationWeather("Paris-IDF-FR").getLatitude());
        // An unknown id gives the device's own location, still without coordinates.
        assertEquals("1", db.getLocationWeather("nowhere").getId());
        assertNull(db.getLocationWeather("nowhere").getLatitude());

        // The replacement list keeps its order, so "1" comes first.
        db.replaceLocationWeathers(new ArrayList<>(Arrays.asList(new LocationWeather("1", "Here", "1", "2", ""), paris)));
        assertEquals("1", db.getLocationWeathers().get(0).getId());
        db.deleteLocationWeather(paris);
        assertEquals(1, db.getLocationWeathers().size());
    }

    @Test
    public void lockScreenWallpapersKeepTheBuiltInRows() throws Exception {
        // With no set saved, row 1 is active with the DEVICE style.
        assertEquals(1, db.getActiveWallpaper().getId());
        assertEquals(WallpaperResources.WallpaperStyle.DEVICE, db.getActiveWallpaper().getLsWallpaperStyle());

        WallpaperDBItem set = new WallpaperDBItem(0, 0, WallpaperResources.WallpaperStyle.SINGLE);
        db.insertWallpaper(set);
        // The built-in rows are 1 and 2, so a new set gets a larger id.
        assertTrue(set.getId() > 2);
        db.setWallpaperStatus(db.getActiveWallpaper(), 0);
        db.setWallpaperStatus(set, 1);
        assertEquals(set.getId(), db.getActiveWallpaper().getId());

        // Images live under filesDir/wallpaper/<id>, and deleting the set removes that folder.
        File folder = new File(context.getFilesDir(), "wallpaper/" + set.getId());
        assertTrue(folder.mkdirs() && new File(folder, "0.jpg").createNewFile());
        db.deleteWallpaper(set);
        assertFalse(folder.exists());
        // Built-in row 2 survives a delete, so two rows remain.
        db.deleteWallpaper(new WallpaperDBItem(2, 1, 1));
        assertEquals(2, db.getWallpapers().size());
        // No active row left: the device wallpaper is the default.
        assertEquals(1, db.getActiveWallpaper().getId());

        // Row 2 is made active with style value 2, which reads back as SHUFFLE. Row 40 is new,
        // which makes three rows.
        db.updateWallpapers(new ArrayList<>(Arrays.asList(new WallpaperDBItem(2, 1, 2), new WallpaperDBItem(40, 0, 1))));
        assertEquals(WallpaperResources.WallpaperStyle.SHUFFLE, db.getActiveWallpaper().getLsWallpaperStyle());
        assertEquals(3, db.getWallpapers().size());
    }

    @Test
    public void newWallpapersGetTheirIdAndUpdate() {
        WallpaperNewItem item = new WallpaperNewItem(0);
        item.setLsStyle(2);
        // The second emoji uses a skin-tone modifier, a longer UTF-16 sequence, and must come back
        // unchanged.
        item.setLsEmoji(new ArrayList<>(Arrays.asList("\uD83D\uDE00", "\uD83D\uDC4D\uD83C\uDFFD")));
        item.setHomeBlur(true);
        db.insertNewWallpaper(item);
        assertTrue(item.getId() > 0);

        item.setHomeStyle(3);
        db.updateNewWallpaper(item);
        // Read back through the app model, whose first item is the one inserted here.
        WallpaperNewItem read = Application.get().getModel().getWallpaperItems().get(0);
        assertEquals(item.getId(), read.getId());
        assertEquals(3, read.getHomeStyle());
        assertTrue(read.isHomeBlur());
        assertEquals(item.getLsEmoji(), read.getLsEmoji());
    }

    @Test
    public void upgradeKeepsEachSetsIdAndSoItsImages() {
        WallpaperDBItem deleted = new WallpaperDBItem(0, 0, WallpaperResources.WallpaperStyle.SINGLE);
        WallpaperDBItem kept = new WallpaperDBItem(0, 0, WallpaperResources.WallpaperStyle.SHUFFLE);
        db.insertWallpaper(deleted);
        db.insertWallpaper(kept);
        // Deleting the first set leaves a gap, so the kept set's id no longer follows directly
        // after the built-in rows.
        db.deleteWallpaper(deleted);
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("version_nor", 35).commit();

        LauncherDatabase upgraded = new LauncherDatabase(context);
        upgraded.initDatabase();
        // Index 2 follows the two built-in rows. The set must keep its old id, because its image
        // folder is named by that id.
        WallpaperDBItem set = upgraded.getWallpapers().get(2);
        assertEquals(kept.getId(), set.getId());
        assertEquals(WallpaperResources.WallpaperStyle.SHUFFLE, set.getLsWallpaperStyle());
    }
}
