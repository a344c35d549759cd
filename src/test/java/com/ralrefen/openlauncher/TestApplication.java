package com.ralrefen.openlauncher;

import utils.AppUtils;

/**
 * Robolectric runs this in place of Application: each test starts the launcher database from an
 * empty databases folder.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        // Deleting the whole folder also removes the journal and WAL files kept beside the
        // database.
        AppUtils.deleteFolder(getDatabasePath("vmblauncher.db").getParentFile());
        super.onCreate();
    }
}
