package com.ralrefen.openlauncher.model;

import app.db.LauncherDatabase;

import java.util.ArrayList;

/** What the launcher shows, read from its database on each call so new rows appear at once. */
public class LauncherModel {
    private final LauncherDatabase database;

    public LauncherModel(LauncherDatabase database) {
        this.database = database;
    }

    /**
     * Asks the database on every call; this class keeps no copy.
     */
    public ArrayList<WallpaperNewItem> getWallpaperItems() {
        return database.getNewWallpapers();
    }
}
