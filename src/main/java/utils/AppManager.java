/*
 * Keeps one instance per application context and builds the app list afresh on each call by
 * querying activities that answer MAIN with category LAUNCHER. Both findApp methods call getApps
 * again and scan it linearly, so each lookup costs a full PackageManager query.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ralrefen.openlauncher.model.App;

import java.util.ArrayList;

/** The launchable apps, read from the PackageManager. */
public class AppManager {
    private static AppManager instance;
    private final Context context;

    private AppManager(Context context) {
        // Only the application context is stored, so holding the instance in a static field keeps
        // no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppManager getInstance(Context context) {
        // A context whose application context differs from the stored one replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppManager(context);
        }
        return instance;
    }

    public ArrayList<App> getApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<App> apps = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // Each launcher activity becomes one App, so a package with two launcher activities
            // appears twice with different class names.
            apps.add(new App(String.valueOf(info.loadLabel(context.getPackageManager())),
                    info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }

    public App findApp(String packageName) {
        for (App app : getApps()) {
            // Returns the first match in query order, or null when the package has no launcher
            // activity.
            if (app.getPackageName().equals(packageName)) return app;
        }
        return null;
    }

    public App findApp(String packageName, String className) {
        for (App app : getApps()) {
            // Matching both names picks out one activity of a package that has several.
            if (app.getPackageName().equals(packageName) && app.getClassName().equals(className)) return app;
        }
        return null;
    }
}
