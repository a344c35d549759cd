/*
 * Stores the process's application object in a static field in onCreate, then sets up the
 * typefaces, opens and initialises the database, and builds the model on that database. get and
 * getInstance return the stored object, so both return null until onCreate has run.
 */
package com.ralrefen.openlauncher;

import android.graphics.Bitmap;

import com.huyanh.base.dao.BaseConfig;
import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.model.LauncherModel;

import app.db.LauncherDatabase;
import app.resources.AdTracker;

public class Application extends android.app.Application {
    private static Application instance;
    /** The blurred wallpaper that lock screens draw behind themselves; may be null. */
    public Bitmap backgroundBitmap;
    private LauncherDatabase database;
    private LauncherModel model;

    public static Application get() {
        return instance;
    }

    public static Application getInstance() {
        return get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so code they start can already reach
        // Application.get().
        instance = this;
        BaseTypeface.init(this);
        database = new LauncherDatabase(this);
        database.initDatabase();
        model = new LauncherModel(database);
    }

    public LauncherDatabase getDatabase() {
        return database;
    }

    public LauncherModel getModel() {
        return model;
    }

    /** The remote config, as AdTracker keeps it. */
    public BaseConfig getBaseConfig() {
        return AdTracker.getInstance().getConfig();
    }
}
