/*
 * Keeps the launcher's SQLite data in a database file copied from the app's bundled assets, and
 * gives typed read and write methods over its tables: recent launches, control center items,
 * drawer categories, saved locations and wallpaper sets. The constructor compares a version kept
 * in shared preferences with the field version, and initDatabase uses that flag to choose a first
 * copy, an upgrade copy that carries user rows over, or a plain open. Every query and update goes
 * through the database field that openDatabase sets, so initDatabase must run before any other
 * method. Most methods catch their own exceptions and return an empty list, a default object or
 * nothing.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.WallpaperDBItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import drawer.CategoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import utils.AppManager;
import utils.AppUtils;
import core.WallpaperResources;

import common.Logger;

public class LauncherDatabase extends SQLiteOpenHelper {
    /**
     * The schema version this code expects. A number stored in preferences below it marks the
     * installed database file as out of date.
     */
    private final int version = 36;
    /**
     * Set only by the constructor, when the stored preference version is older than the field
     * version. initDatabase reads it to choose the upgrade path.
     */
    private boolean upgraded;
    /**
     * The handle that every query uses. It is opened directly on the file rather than through the
     * helper, and it stays null until openDatabase succeeds. Methods that check it for null then
     * do nothing.
     */
    private SQLiteDatabase database;
    /**
     * The databases directory with a trailing slash, so that the file name can be appended to it
     * directly.
     */
    private String dbPath = "";
    private final Context context;
    /**
     * Private preferences named after the package. They hold the version_nor key that the upgrade
     * check compares against.
     */
    private SharedPreferences prefs;
    // recent apps table
    private String recentTable = "recent_app";
    /**
     * The status column holds strings. addRecentAppDefault writes "0", countRecentLaunches counts
     * "2", and getRecentApps and getRecentlyAddedApps select "1".
     */
    private String recentIdColumn = "id";
    private String recentPackageColumn = "packagename";
    private String recentTimeColumn = "time";
    private String recentStatusColumn = "status";
    // list control center table
    private String controlCenterTable = "control_center";
    private String controlCenterIdColumn = "id";
    private String controlCenterNameColumn = "name";
    private String controlCenterPositionColumn = "position";
    private String controlCenterStatusColumn = "status";
    // slide menu table
    private String slideMenuTable = "slide_menu";
    private String slideMenuIdColumn = "id";
    private String slideMenuPositionColumn = "position";
    private String slideMenuStatusColumn = "status";
    // location weather table
    private String locationTable = "location";
    private String locationIdColumn = "id";
    private String locationNameColumn = "name";
    private String locationLatitudeColumn = "latitude";
    private String locationLongitudeColumn = "longitude";
    private String locationAddressColumn = "address";
    // tmp table
    private String tmpTable = "tmp";
    // drawer category
    private String categoryTable = "category";
    private String categoryIdColumn = "id";
    private String categoryNameColumn = "name";
    private String categoryPositionColumn = "position";
    /**
     * The category id that callers pass and that saveCategoryOrder matches on. The id column above
     * is the row id, which this class does not use for lookups.
     */
    private String categoryIdRefColumn = "categoryId";

    //wallpapers
    private String wallpapersTable = "wallpapers";
    private String wallpapersIdColumn = "id";
    private String wallpapersStatusColumn = "status";
    private String wallpapersTypeColumn = "type";

    //new wallpapers
    private String wallpapersNewTable = "wallpapers_new";
    private String wallpapersNewIdColumn = "id";
    /**
     * The columns from here down belong to wallpapers_new. insertNewWallpaper and
     * updateNewWallpaper write them all, and getNewWallpapers reads them all back, so a new column
     * must be added to all three.
     */
    private String headerColorColumn = "headerColor";
    private String headerTypefacePositionColumn = "headerTypefacePosition";
    private String headerTypefaceIntColumn = "headerTypefaceInt";
    private String lsStyleColumn = "lsStyle";
    private String lsColorColumn = "lsColor";
    private String lsEmojiColumn = "lsEmoji";
    private String homeStyleColumn = "homeStyle";
    private String homeBlurColumn = "homeBlur";
    private String homeColorColumn = "homeColor";
    private String homeGradientColorColumn = "homeGradientColor";

    public LauncherDatabase(Context context) {
        // The helper version passed here is separate from the field version. Because onCreate and
        // onUpgrade are empty, this number never drives a schema change, but the bundled asset's
        // user_version must not exceed it, or opening it through the helper fails as a downgrade.
        // The database file always comes from the bundled asset.
        super(context, "vmblauncher.db", null, 11);
        // The helper reports where it would keep this file name, and the parent directory of that
        // path becomes the base for the raw copy and for direct opens.
        this.dbPath = context.getDatabasePath("vmblauncher.db").getParent() + "/";
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // On a fresh install the stored value defaults to 0, so upgraded is also true there.
        // initDatabase still takes the first-copy path because no file exists yet.
        if (prefs.getInt("version_nor", 0) < version) {
            upgraded = true;
            // The new version is written at once with commit, so the next construction of this
            // class sees no upgrade whatever happens afterwards.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version_nor", version);
            editor.commit();
        }
    }

    /**
     * Checks whether the database can be opened at its path, not only whether the file exists. A
     * missing or unreadable file throws, the exception is swallowed, and the method returns false.
     * An opened handle is closed straight away.
     */
    private boolean databaseExists() {
        SQLiteDatabase sqLiteDatabase = null;
        try {

            sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath + "vmblauncher.db", null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (Exception e) {
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        return sqLiteDatabase != null;
    }

    /**
     * Writes the bundled asset over the database file. The caller must close every open handle
     * first, and must open the file again afterwards through openDatabase.
     */
    private void copyDatabaseFromAssets() {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open("vmblauncher.db");
            String outFileName = dbPath + "vmblauncher.db";
            File dbDir = new File(dbPath);
            // Created here because a raw FileOutputStream does not create missing parent
            // directories.
            if (!dbDir.exists())
                dbDir.mkdirs();
            myOutput = new FileOutputStream(outFileName + ".tmp");
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns no more data, into a file beside the
            // database that replaces it only once whole. A failed copy leaves the database file
            // as it was, and the error is only logged.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // The rename's boolean result is not checked, so a failed rename leaves the old file
            // in place without any log entry.
            new File(outFileName + ".tmp").renameTo(new File(outFileName));

        } catch (Exception e) {
            Logger.exception("copy db", e);
        } finally {
            try {
                if (myOutput != null) myOutput.close();
                if (myInput != null) myInput.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called after an upgrade copy to put back the wallpaper rows read from the old file. Only
     * status and type are written for each item, and any exception ends the loop for the items
     * that remain.
     */
    public void updateWallpapers(ArrayList<WallpaperDBItem> wallpaperDBItems) {
        try {
            for (WallpaperDBItem wallpaperDBItem : wallpaperDBItems) {
                // An existing id is updated in place. A missing id is inserted under the same id,
                // so the set keeps its files under files/wallpaper/<id>/.
                String query = "SELECT * FROM " + wallpapersTable + " WHERE "
                        + wallpapersIdColumn + " = " + "\"" + wallpaperDBItem.getId() + "\"";
                Cursor cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put(wallpapersStatusColumn, wallpaperDBItem.getStatus());
                        // The style is stored as its enum ordinal, so reordering the
                        // WallpaperStyle constants changes the meaning of stored rows.
                        values.put(wallpapersTypeColumn, wallpaperDBItem.getLsWallpaperStyle().ordinal());
                        updateRow(wallpapersTable, values, wallpapersIdColumn + " = "
                                + "\"" + wallpaperDBItem.getId() + "\"");
                    } else {
                        insertWallpaper(wallpaperDBItem);
                        cursor.close();
                    }
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies values to the rows that match a raw where string. It does nothing when no database
     * is open, and it logs failures instead of throwing.
     */
    public void updateRow(String table, ContentValues values, String where) {
        try {
            if (database != null) {
                database.update(table, values, where, null);
            }
        } catch (Exception e) {
            Logger.exception("update data sql: ", e);
        }
    }

    /**
     * Returns the first row whose status is 1. When no row matches, or the query fails, it returns
     * a default item with id 1, status 1 and the DEVICE style, so callers never get null.
     */
    public WallpaperDBItem getActiveWallpaper() {
        WallpaperDBItem item = null;
        try {
            String query = "SELECT * FROM " + wallpapersTable + " WHERE "
                    + wallpapersStatusColumn + " = " + 1;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item = new WallpaperDBItem(
                            cursor.getInt(cursor.getColumnIndex(wallpapersIdColumn)),
                            cursor.getInt(cursor.getColumnIndex(wallpapersStatusColumn)),
                            cursor.getInt(cursor.getColumnIndex(wallpapersTypeColumn))
                    );
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return item == null ? new WallpaperDBItem(1L, 1, WallpaperResources.WallpaperStyle.DEVICE) : item;
    }

    /**
     * Reads every wallpaper row in whatever order SQLite returns them, mapping id, status and type
     * into items. initDatabase uses this to save rows before an upgrade copy.
     */
    public ArrayList<WallpaperDBItem> getWallpapers() {
        ArrayList<WallpaperDBItem> wallpaperDBItems = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + wallpapersTable;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                // An empty table gives an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        WallpaperDBItem wallpaperDBItem = new WallpaperDBItem(
                                cursor.getInt(cursor.getColumnIndex(wallpapersIdColumn)),
                                cursor.getInt(cursor.getColumnIndex(wallpapersStatusColumn)),
                                cursor.getInt(cursor.getColumnIndex(wallpapersTypeColumn))
                        );
                        wallpaperDBItems.add(wallpaperDBItem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return wallpaperDBItems;
    }

    /**
     * Inserts a wallpaper row and writes the returned row id back into the item.
     * SQLiteDatabase.insert returns -1 on failure, so callers can see a failed insert through
     * getId.
     */
    public void insertWallpaper(WallpaperDBItem wallpaperDBItem) {
        ContentValues values = new ContentValues();
        values.put(wallpapersStatusColumn, wallpaperDBItem.getStatus());
        values.put(wallpapersTypeColumn, wallpaperDBItem.getLsWallpaperStyle().ordinal());
        // A set that has an id (one kept over an upgrade) keeps it; a new one (id 0) gets the next.
        if (wallpaperDBItem.getId() > 0) values.put(wallpapersIdColumn, wallpaperDBItem.getId());
        if (database != null) {
            // With no open database the id is left unchanged. Exceptions from the insert are not
            // caught here and reach the caller.
            wallpaperDBItem.setId(database.insert(wallpapersTable, null, values));
        }
    }

    /**
     * Ids 1 and 2 are never deleted. Their status is set to 0 instead, so those rows survive. Any
     * other id loses its row. In both cases the files/wallpaper/<id>/ folder is removed.
     */
    public void deleteWallpaper(WallpaperDBItem wallpaperDBItem) {
        try {
            if (wallpaperDBItem.getId() == 1 || wallpaperDBItem.getId() == 2) {
                setWallpaperStatus(wallpaperDBItem, 0);
            } else {
                database.delete(wallpapersTable, wallpapersIdColumn + " = ?",
                        new String[]{String.valueOf(wallpaperDBItem.getId())});
            }
            File folder = new File(context.getFilesDir() + "/wallpaper/"
                    + wallpaperDBItem.getId() + "/");
            AppUtils.deleteFolder(folder);
        } catch (Exception ignored) {
        }
    }

    /**
     * Updates the status of the row with the item's id, and nothing else. deleteWallpaper uses it
     * with 0 for the rows it keeps.
     */
    public void setWallpaperStatus(WallpaperDBItem wallpaperDBItem, int status) {
        try {
            ContentValues values = new ContentValues();
            values.put(wallpapersStatusColumn, status);
            if (database != null) {
                database.update(wallpapersTable, values, wallpapersIdColumn
                        + "=" + wallpaperDBItem.getId(), null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inserts one row and ignores the returned row id. Failures are logged, not thrown.
     */
    public void insertRow(String table, ContentValues values) {
        try {
            if (database != null) {
                database.insert(table, null, values);
            }
        } catch (Exception e) {
            Logger.exception("insert data sql", e);
        }
    }

    /**
     * Stores all ten style fields of a new wallpaper set and writes the new row id back into the
     * item. Blur is saved as 1 or 0. The database is not null-checked here, so a missing handle
     * ends in the swallowed exception and leaves the id unchanged.
     */
    public void insertNewWallpaper(WallpaperNewItem wallpaperNewItem) {
        try {
            ContentValues values = new ContentValues();
            values.put(headerColorColumn, wallpaperNewItem.getHeaderColor());
            values.put(headerTypefacePositionColumn, wallpaperNewItem.getHeaderTypefacePosition());
            values.put(headerTypefaceIntColumn, wallpaperNewItem.getHeaderTypefaceInt());
            values.put(lsStyleColumn, wallpaperNewItem.getLsStyle());
            values.put(lsColorColumn, wallpaperNewItem.getLsColor());
            values.put(lsEmojiColumn, wallpaperNewItem.getLsEmojiString());
            values.put(homeStyleColumn, wallpaperNewItem.getHomeStyle());
            values.put(homeBlurColumn, wallpaperNewItem.isHomeBlur() ? 1 : 0);
            values.put(homeColorColumn, wallpaperNewItem.getHomeColor());
            values.put(homeGradientColorColumn, wallpaperNewItem.getHomeGradientColor());
            wallpaperNewItem.setId(database.insert(wallpapersNewTable, null, values));
            Logger.log("newWallpaperInsert " + wallpaperNewItem.getId());
        } catch (Exception ignored) {

        }
    }

    /**
     * Overwrites all ten style fields of the row whose id matches the item's. An item that was
     * never inserted matches no row, so nothing changes.
     */
    public void updateNewWallpaper(WallpaperNewItem wallpaperNewItem) {
        try {
            ContentValues values = new ContentValues();
            values.put(headerColorColumn, wallpaperNewItem.getHeaderColor());
            values.put(headerTypefacePositionColumn, wallpaperNewItem.getHeaderTypefacePosition());
            values.put(headerTypefaceIntColumn, wallpaperNewItem.getHeaderTypefaceInt());
            values.put(lsStyleColumn, wallpaperNewItem.getLsStyle());
            values.put(lsColorColumn, wallpaperNewItem.getLsColor());
            values.put(lsEmojiColumn, wallpaperNewItem.getLsEmojiString());
            values.put(homeStyleColumn, wallpaperNewItem.getHomeStyle());
            values.put(homeBlurColumn, wallpaperNewItem.isHomeBlur() ? 1 : 0);
            values.put(homeColorColumn, wallpaperNewItem.getHomeColor());
            values.put(homeGradientColorColumn, wallpaperNewItem.getHomeGradientColor());
            if (database != null) {
                database.update(wallpapersNewTable, values, wallpapersNewIdColumn
                        + "=" + wallpaperNewItem.getId(), null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves a location by id: it updates the existing row or inserts a new one. The id is quoted
     * with sqlEscapeString in both the lookup and the update, so for example id 7 becomes '7'.
     */
    public void saveLocationWeather(LocationWeather locationWeather) {
        try {
            String query = "SELECT * FROM " + locationTable + " WHERE "
                    + locationIdColumn + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(locationWeather.getId()));
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(locationNameColumn, locationWeather.getName());
                    values.put(locationLatitudeColumn, locationWeather.getLatitude());
                    values.put(locationLongitudeColumn, locationWeather.getLongitude());
                    values.put(locationAddressColumn, locationWeather.getAddress());
                    updateRow(locationTable, values, locationIdColumn + " = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(locationWeather.getId())));
                    cursor.close();
                } else {
                    ContentValues values = new ContentValues();
                    values.put(locationIdColumn, locationWeather.getId());
                    values.put(locationNameColumn, locationWeather.getName());
                    values.put(locationLatitudeColumn, locationWeather.getLatitude());
                    values.put(locationLongitudeColumn, locationWeather.getLongitude());
                    values.put(locationAddressColumn, locationWeather.getAddress());
                    insertRow(locationTable, values);
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.exception("addLocationWeather", e);
        }
    }

    /**
     * Records a launch with status "0", which none of the status-filtered queries in this class
     * select.
     */
    public void addRecentAppDefault(String packageName) {
        addRecentApp(packageName, "0");

    }

    /**
     * Closes the directly opened handle and also the helper's own connection from
     * getReadableDatabase. The database field keeps its closed object until openDatabase replaces
     * it.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Adds one row per call, stamped with the current time in milliseconds. Rows are never merged,
     * so counts and most-used ordering come from how many rows a package has.
     */
    public void addRecentApp(String packageName, String status) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(this.recentPackageColumn, packageName);
            contentValues.put(this.recentTimeColumn, System.currentTimeMillis());
            contentValues.put(this.recentStatusColumn, status);
            insertRow(this.recentTable, contentValues);
        } catch (Exception e) {
            Logger.exception("add recent: ", e);
        }
    }

    /**
     * Sets up the database field. With no openable file it copies the asset and seeds the
     * defaults. After a version bump it saves user data, copies the asset over the old file and
     * writes that data back. Otherwise it just opens the existing file.
     */
    public void initDatabase() {
        if (databaseExists()) {
            if (upgraded) {
                Logger.log("--------------- UPDATE DBHelper");
                openDatabase();
                // Only enabled control items are saved, so items the user had disabled take the
                // asset's state after the copy.
                ArrayList<ControlCenterItem> controlCenterItems = new ArrayList<>();
                controlCenterItems.addAll(getEnabledControlItems());
                ArrayList<LocationWeather> locationWeathers = new ArrayList<>();
                locationWeathers.addAll(getLocationWeathers());
                ArrayList<WallpaperDBItem> wallpaperDBItems = new ArrayList<>();
                wallpaperDBItems.addAll(getWallpapers());
                // Opens the helper's connection and closes it again, then close also releases the
                // direct handle, so no connection holds the file while the asset overwrites it.
                getReadableDatabase();
                close();
                // If the copy fails, the exception is logged inside. The next openDatabase then
                // opens the file as it was before the copy.
                copyDatabaseFromAssets();
                openDatabase();
                // Each saved item is written back by id at its index in the list. Ids that the new
                // asset lacks update nothing and are dropped.
                saveControlCenterItems(controlCenterItems);
                for (LocationWeather locationWeather : locationWeathers) {
                    saveLocationWeather(locationWeather);
                }
                // Rows whose id already exists in the new file are updated, and the rest are
                // inserted under their own ids.
                updateWallpapers(wallpaperDBItems);
            } else {
                getReadableDatabase();
                close();
                openDatabase();
            }
        } else {
            // The helper creates the file, which is then closed and overwritten by the asset
            // before the direct open.
            this.getReadableDatabase();
            this.close();
            copyDatabaseFromAssets();
            openDatabase();
            // On devices where the lowRam resource is true, the row with id 17 is disabled at
            // position 0 and the row with id 20 is enabled at position 5.
            if (context.getResources().getBoolean(R.bool.lowRam)) {
                ContentValues quoteContent = new ContentValues();
                quoteContent.put(controlCenterPositionColumn, 0);
                quoteContent.put(controlCenterStatusColumn, 0);
                if (database != null) {
                    database.update(controlCenterTable, quoteContent, controlCenterIdColumn + "=" + "17", null);
                }
                ContentValues qrCodeContent = new ContentValues();
                qrCodeContent.put(controlCenterPositionColumn, 5);
                qrCodeContent.put(controlCenterStatusColumn, 1);
                if (database != null) {
                    database.update(controlCenterTable, qrCodeContent, controlCenterIdColumn + "=" + "20", null);
                }
            }
            try {
                // Sets the drawer's default category order and localised names. Each id gets its
                // index in this list as its position, so 101 becomes 0 and 9 becomes 11.
                // resetDefaults repeats the same list.
                ArrayList<CategoryItem> categoryItems = new ArrayList<>();
                categoryItems.add(new CategoryItem(101, context.getString(R.string.substratum_icons)));
                categoryItems.add(new CategoryItem(100, context.getString(R.string.suggested)));
                categoryItems.add(new CategoryItem(4, context.getString(R.string.most_used)));
                categoryItems.add(new CategoryItem(8, context.getString(R.string.recently_added)));
                categoryItems.add(new CategoryItem(3, context.getString(R.string.folders)));
                categoryItems.add(new CategoryItem(7, context.getString(R.string.shortcuts)));
                categoryItems.add(new CategoryItem(2, context.getString(R.string.office)));
                categoryItems.add(new CategoryItem(6, context.getString(R.string.store)));
                categoryItems.add(new CategoryItem(5, context.getString(R.string.social)));
                categoryItems.add(new CategoryItem(1, context.getString(R.string.manager)));
                categoryItems.add(new CategoryItem(0, context.getString(R.string.utilities)));
                categoryItems.add(new CategoryItem(9, context.getString(R.string.others)));
                saveCategoryOrder(categoryItems);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Returns category ids sorted by ascending position, each in an item without a name. Reading
     * the first row is not guarded by the result of moveToFirst, so an empty table ends in the
     * swallowed exception and an empty list.
     */
    public ArrayList<CategoryItem> getCategoryIds() {
        ArrayList<CategoryItem> values = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + categoryTable + " order by " + categoryPositionColumn + " asc";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    values.add(new CategoryItem(cursor.getInt(cursor.getColumnIndex(categoryIdRefColumn))));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return values;
    }

    /**
     * Looks up a category's stored name by its reference id. It returns an empty string when no
     * row matches or the query fails.
     */
    public String getCategoryName(int id) {
        String result = "";
        try {
            String query = "SELECT * FROM " + categoryTable + " WHERE "
                    + categoryIdRefColumn + " = " + id;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(categoryNameColumn));
                }
                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Returns the stored position for a reference id, or -1 when the row is missing or the query
     * fails.
     */
    public int getCategoryPosition(int id) {
        int position = -1;
        try {
            String query = "SELECT * FROM " + categoryTable + " WHERE "
                    + categoryIdRefColumn + " = " + id;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    position = cursor.getInt(cursor.getColumnIndex(categoryPositionColumn));
                }
                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return position;
    }

    /**
     * Returns rows with status 1 in ascending position order. Columns are read by index, so the
     * asset's column order must stay id, name, position, status.
     */
    public ArrayList<ControlCenterItem> getEnabledControlItems() {
        ArrayList<ControlCenterItem> values = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + controlCenterTable
                    + " WHERE " + controlCenterStatusColumn + " = " + "1 " + "order by "
                    + controlCenterPositionColumn + " asc";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                // An empty result gives an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        ControlCenterItem tile = new ControlCenterItem(

                                cursor.getInt(0),
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getString(1));
                        values.add(tile);
                    } while (cursor.moveToNext() && values.size() <= 12);
                }

                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return values;
    }

    /**
     * Left empty because the schema comes only from the bundled asset that copyDatabaseFromAssets
     * writes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty because upgrades are handled by initDatabase, which copies the asset again and
     * restores saved rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns rows with status 0 in ascending position order, read by column index as in
     * getEnabledControlItems, but with no limit on how many.
     */
    public ArrayList<ControlCenterItem> getDisabledControlItems() {
        ArrayList<ControlCenterItem> values = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + controlCenterTable
                    + " WHERE " + controlCenterStatusColumn + " = " + "0 " + "order by " + controlCenterPositionColumn + " asc";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ControlCenterItem tile = new ControlCenterItem(
                                cursor.getInt(0),
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getString(1));

                        values.add(tile);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return values;
    }

    /**
     * Groups launch rows by package and orders the packages by row count, highest first, over
     * every status and every date. It returns an empty list when no database is open.
     */
    public ArrayList<String> getMostUsedPackages() {
        ArrayList<String> packageNames = new ArrayList<>();
        try {
            if (database == null)
                return packageNames;
            String query = "select *, count(*) from " + recentTable + " group by " + recentPackageColumn + " order by count(*) desc";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        packageNames.add(cursor
                                .getString(cursor.getColumnIndex(recentPackageColumn)));
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            Logger.exception("getTimeRecent", e);
        }
        return packageNames;
    }

    /**
     * Counts a package's launch rows whose status is the string "2". The package name is quoted
     * with sqlEscapeString, and a null name becomes the string "null".
     */
    public int countRecentLaunches(String packageName) {
        int result = 0;
        try {
            if (database == null)
                return 0;
            String query = "select count(*) from " + recentTable + " WHERE " + recentPackageColumn
                    + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(packageName)) + " and " + recentStatusColumn + " = \"" + 2 + "\"";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.exception("getTimeRecent", e);
        }
        return result;
    }

    /**
     * Walks status "1" rows from newest to oldest and skips packages that are no longer installed
     * or are already listed. It stops at 16 apps.
     */
    public ArrayList<App> getRecentApps() {
        ArrayList<App> values = new ArrayList<>();
        try {
            String query = "select " + recentPackageColumn + " from " + recentTable + " where " + recentStatusColumn + " = \"1\" order by " + recentTimeColumn + " desc";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        App app = AppManager.getInstance(Application.getInstance()).findApp(cursor.getString(0));
                        if (app != null && !values.contains(app)) {
                            // Each app is inserted at index 0, so the returned list runs from the
                            // oldest of the chosen apps to the newest.
                            values.add(0, app);
                        }
                    } while (cursor.moveToNext() && values.size() < 16);

                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("getListRecentAdd " + e.getMessage());
        }
        return values;
    }

    /**
     * Builds up to 8 suggested apps in two passes. The first pass takes up to 4 apps launched in
     * the past week within an hour of the given time. The second pass fills the rest from the most
     * recent launches. A non-empty type limits both passes to that status value.
     */
    public ArrayList<App> getAppsForHour(long time, String type) {
        ArrayList<App> appList = new ArrayList<App>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The window is the given hour plus or minus one, with no wrap around midnight. At 14:xx
        // it covers hours 13 to 15. At 00:xx it covers -1 to 1, so only hours 0 and 1 match.
        int hStart = calendar.get(Calendar.HOUR_OF_DAY) - 1;
        int hEnd = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        try {
            // The product 604,800,000 ms (seven days) fits in an int, so the multiplication does
            // not overflow before it becomes a long.
            long aWeekAgo = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
            String query = "select *, count(*) from " + recentTable + " where " + recentTimeColumn + " >= " + aWeekAgo + " group by " + recentPackageColumn + " order by count(*) desc";
            if (!TextUtils.isEmpty(type)) {
                query = "select *, count(*) from " + recentTable + " where " + recentTimeColumn + " >= " + aWeekAgo + " and " + recentStatusColumn + " = " + DatabaseUtils.sqlEscapeString(type) + " group by " + recentPackageColumn + " order by count(*) desc";
            }
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Calendar launchCalendar = Calendar.getInstance();
                        // The time read here is the single value SQLite gives for the grouped
                        // package row, not each separate launch, so one launch time decides
                        // whether a package falls in the window.
                        launchCalendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex(recentTimeColumn)));
                        int launchHour = launchCalendar.get(Calendar.HOUR_OF_DAY);
                        if (launchHour >= hStart && launchHour <= hEnd) {
                            App app = AppManager.getInstance(context).findApp(cursor.getString(cursor.getColumnIndex(recentPackageColumn)));
                            if (app != null && !appList.contains(app)) {
                                appList.add(app);
                            }
                        }
                    } while (cursor.moveToNext() && appList.size() < 4);

                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }

        try {
            // The second pass continues with the same list, so apps found in the first pass are
            // not added twice and the total stops at 8.
            String query = "select " + recentPackageColumn + " from " + recentTable + " GROUP BY " + recentPackageColumn + " order by " + recentTimeColumn + " desc";
            if (!TextUtils.isEmpty(type)) {
                query = "select " + recentPackageColumn + " from " + recentTable + " where " + recentStatusColumn + " = " + DatabaseUtils.sqlEscapeString(type) + " GROUP BY " + recentPackageColumn + " order by " + recentTimeColumn + " desc";
            }
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        App app = AppManager.getInstance(context).findApp(cursor.getString(cursor.getColumnIndex(recentPackageColumn)));
                        if (app != null && !appList.contains(app)) {
                            appList.add(app);
                        }
                    } while (cursor.moveToNext() && appList.size() < 8);
                }

                cursor.close();
            }
        } catch (Exception ignored) {
        }


        return appList;
    }

    /**
     * Reads every wallpapers_new row and maps all its columns by name into items. Blur stays the
     * stored int here, whereas insert and update turn a boolean into 1 or 0.
     */
    public ArrayList<WallpaperNewItem> getNewWallpapers() {
        ArrayList<WallpaperNewItem> wallpaperNewItems = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + wallpapersNewTable;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex(wallpapersNewIdColumn));
                        int headerColor = cursor.getInt(cursor.getColumnIndex(headerColorColumn));
                        int headerTypefacePosition = cursor.getInt(cursor.getColumnIndex(headerTypefacePositionColumn));
                        int headerTypefaceInt = cursor.getInt(cursor.getColumnIndex(headerTypefaceIntColumn));
                        int lsStyle = cursor.getInt(cursor.getColumnIndex(lsStyleColumn));
                        int lsColor = cursor.getInt(cursor.getColumnIndex(lsColorColumn));
                        String lsEmoji = cursor.getString(cursor.getColumnIndex(lsEmojiColumn));
                        int homeStyle = cursor.getInt(cursor.getColumnIndex(homeStyleColumn));
                        int homeBlur = cursor.getInt(cursor.getColumnIndex(homeBlurColumn));
                        int homeColor = cursor.getInt(cursor.getColumnIndex(homeColorColumn));
                        int homeGradientColor = cursor.getInt(cursor.getColumnIndex(homeGradientColorColumn));
                        WallpaperNewItem wallpaperNewItem = new WallpaperNewItem(id, headerColor, headerTypefacePosition,
                                headerTypefaceInt, lsStyle, lsColor, lsEmoji, homeStyle, homeBlur, homeColor, homeGradientColor);
                        wallpaperNewItems.add(wallpaperNewItem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return wallpaperNewItems;
    }

    /**
     * Returns distinct installed apps that have status "1" launch rows from the past seven days,
     * in the order the grouped query gives them, with no limit on how many.
     */
    public ArrayList<App> getRecentlyAddedApps() {
        ArrayList<App> appList = new ArrayList<App>();
        try {
            long aWeekAgo = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
            String query = "select * from " + recentTable + " where " + recentTimeColumn + " >= " + aWeekAgo + " and " + recentStatusColumn + " = \"1\" group by " + recentPackageColumn;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        App app = AppManager.getInstance(context).findApp(cursor.getString(cursor.getColumnIndex(recentPackageColumn)));
                        if (app != null && !appList.contains(app)) {
                            appList.add(app);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            Logger.exception("getListRecentAdded ", e);
        }
        return appList;
    }

    /**
     * Opens the file directly at the helper's path, without the helper's version checks. If
     * opening fails, the error is logged and the field keeps its earlier value.
     */
    public void openDatabase() {
        try {
            database = SQLiteDatabase.openDatabase(dbPath + "vmblauncher.db", null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            Logger.exception("open db", e);
        }
    }

    /**
     * Deletes the location row whose id matches, passing the id as a bound argument.
     */
    public void deleteLocationWeather(LocationWeather locationWeather) {
        try {
            database.delete(locationTable, locationIdColumn + " = ?",
                    new String[]{String.valueOf(locationWeather.getId())});
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up a location by its escaped id and reads the first five columns in table order as
     * strings. If no row matches, it returns a new LocationWeather built from "1", never null.
     */
    public LocationWeather getLocationWeather(String id) {
        LocationWeather locationWeather = null;
        try {
            String query = "SELECT * FROM " + locationTable + " WHERE "
                    + locationIdColumn + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    locationWeather = new LocationWeather(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4));
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return locationWeather == null ? new LocationWeather("1") : locationWeather;
    }

    /**
     * Deletes every launch row, since an empty where clause matches all rows, and then writes the
     * default category order and names again, as on first install.
     */
    public void resetDefaults() {
        try {
            if (database != null) {
                database.delete(recentTable, "", null);
            }
        } catch (Exception e) {
            Logger.exception("delete data sql", e);
        }
        try {
            ArrayList<CategoryItem> categoryItems = new ArrayList<>();
            categoryItems.add(new CategoryItem(101, context.getString(R.string.substratum_icons)));
            categoryItems.add(new CategoryItem(100, context.getString(R.string.suggested)));
            categoryItems.add(new CategoryItem(4, context.getString(R.string.most_used)));
            categoryItems.add(new CategoryItem(8, context.getString(R.string.recently_added)));
            categoryItems.add(new CategoryItem(3, context.getString(R.string.folders)));
            categoryItems.add(new CategoryItem(7, context.getString(R.string.shortcuts)));
            categoryItems.add(new CategoryItem(2, context.getString(R.string.office)));
            categoryItems.add(new CategoryItem(6, context.getString(R.string.store)));
            categoryItems.add(new CategoryItem(5, context.getString(R.string.social)));
            categoryItems.add(new CategoryItem(1, context.getString(R.string.manager)));
            categoryItems.add(new CategoryItem(0, context.getString(R.string.utilities)));
            categoryItems.add(new CategoryItem(9, context.getString(R.string.others)));
            saveCategoryOrder(categoryItems);
        } catch (Exception ignored) {
        }
    }

    /**
     * @return all location weather added
     */
    public ArrayList<LocationWeather> getLocationWeathers() {
        // Reads every location row in the order SQLite returns them. initDatabase uses this list
        // to carry locations across an upgrade copy.
        ArrayList<LocationWeather> values = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + locationTable;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        LocationWeather locationWeather = new LocationWeather(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4));
                        values.add(locationWeather);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return values;
    }

    /**
     * Gives each category the index of its item as its position and updates its name. Rows are
     * matched by reference id, so ids missing from the table change nothing and no rows are
     * inserted.
     */
    public void saveCategoryOrder(ArrayList<CategoryItem> categoryItems) {
        for (int i = 0; i < categoryItems.size(); i++) {
            CategoryItem categoryItem = categoryItems.get(i);
            ContentValues values = new ContentValues();
            values.put(categoryNameColumn, categoryItem.getName());
            values.put(categoryPositionColumn, i);
            if (database != null) {
                database.update(categoryTable, values, categoryIdRefColumn + "=" + categoryItem.getId(), null);
            }
        }
    }

    /**
     * Writes name, status and list index as the position for each item, matched by id. Items with
     * ids absent from the table are skipped.
     */
    public void saveControlCenterItems(ArrayList<ControlCenterItem> controlCenterItems) {
        for (ControlCenterItem tile : controlCenterItems) {
            ContentValues values = new ContentValues();
            values.put(controlCenterNameColumn, tile.getName());
            // Positions come from indexOf, which finds the first equal element, so the list should
            // hold each item only once.
            values.put(controlCenterPositionColumn, controlCenterItems.indexOf(tile));
            values.put(controlCenterStatusColumn, tile.getStatus());
            if (database != null) {
                database.update(controlCenterTable, values, controlCenterIdColumn + "=" + tile.getId(), null);
            }
        }
    }

    /**
     * @param locationWeathers list location weather
     */
    public void replaceLocationWeathers(ArrayList<LocationWeather> locationWeathers) {
        // All rows are removed first, so each saveLocationWeather below takes its insert branch,
        // unless the list repeats an id, in which case the later entry updates the earlier one.
        if (database != null) {
            database.delete(locationTable, "", null);
        }
        for (LocationWeather locationWeather : locationWeathers) {
            saveLocationWeather(locationWeather);
        }
    }
}
