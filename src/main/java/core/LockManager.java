/*
 * Keeps each app's lock state as an int in the private "app_lock" preferences, behind one shared
 * instance. The key is the package and class names joined by a slash.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrefen.openlauncher.Application;

/** Which apps the app lock guards, one state per app (1 locked, 0 not). */
public class LockManager {
    private static LockManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LockManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    /**
     * The instance is rebuilt whenever Application.get() returns a different object than the
     * Context it was built with.
     */
    public static synchronized LockManager get() {
        if (instance == null || instance.context != Application.get()) {
            instance = new LockManager(Application.get());
        }
        return instance;
    }

    public void setLockState(String packageName, String className, int state) {
        // For example, ("a.b", "a.b.Main", 1) stores 1 under "a.b/a.b.Main"; apply() writes to
        // disk in the background.
        prefs.edit().putInt(packageName + "/" + className, state).apply();
    }

    public boolean isLocked(String packageName, String className) {
        // Only a stored 1 counts as locked: a missing key reads as 0, and any other value also
        // reads as unlocked.
        return prefs.getInt(packageName + "/" + className, 0) == 1;
    }
}
