package com.ralrefen.openlauncher;

import java.io.File;

import utils.AppUtils;

/**
 * Robolectric runs this in place of Application: the launcher database lives at an absolute path
 * outside Robolectric's sandbox, so each test starts from an empty databases folder.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        AppUtils.deleteFolder(new File("/data/data/" + getPackageName() + "/databases/"));
        super.onCreate();
    }
}
