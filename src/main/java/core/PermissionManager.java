package core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrefen.openlauncher.Application;

/**
 * The first run's steps: the language, then the permissions. The language step is needed only
 * until the first run has once moved on to the permissions: a first run left there before setup
 * was done starts again (from Home) at the permissions, its language already chosen.
 */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    public static PermissionManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on every call, so it follows whatever Application.get() returns at that moment.
        return PreferenceManager.getDefaultSharedPreferences(Application.get());
    }

    /** Marks the first run as moved on to its permission step. */
    public void init() {
        prefs().edit().putBoolean("permission_step", true).apply();
    }

    public boolean shouldShowLanguage() {
        // Until init() has run once the flag is absent, so the language step shows.
        return !prefs().getBoolean("permission_step", false);
    }
}
