package tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrefen.openlauncher.Application;

import java.util.Locale;

/** App state kept beside the settings: the app's locale, the purchase flag and the system bars. */
public class Analytics {
    private static Analytics instance;
    private final Context context;
    private final SharedPreferences prefs;

    private Analytics(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized Analytics getInstance() {
        // Rebuilt when Application.get() returns a different context, so prefs always belong to
        // the current application context.
        if (instance == null || instance.context != Application.get()) {
            instance = new Analytics(Application.get());
        }
        return instance;
    }

    public static Analytics get() {
        return getInstance();
    }

    /** The app's locale as stored by setLocale, else the device's language (the app's locales are languages). */
    public static Locale readLocale(SharedPreferences prefs) {
        String tag = prefs.getString("locale", "");
        // An empty value means no choice was stored. Only the device's language is kept and its
        // country dropped, so en-US becomes en.
        return tag.isEmpty() ? new Locale(Locale.getDefault().getLanguage()) : Locale.forLanguageTag(tag);
    }

    public Locale getLocale() {
        return readLocale(prefs);
    }

    public void setLocale(Locale locale) {
        // Stored as a language tag so that readLocale can parse it back with forLanguageTag.
        prefs.edit().putString("locale", locale.toLanguageTag()).apply();
    }

    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /** The country found by the ads start-up, else the device's. */
    public String getCountry() {
        // A stored value is returned as is. Only the fallback is lower-cased, so US becomes us.
        return prefs.getString("pref_key_country_ip_info", Locale.getDefault().getCountry().toLowerCase(Locale.ROOT));
    }

    /** The purchase that removes ads. Nothing in the app sells it, so it stays false. */
    public boolean isAdFree() {
        return prefs.getBoolean("ad_free", false);
    }

    public boolean isPremium() {
        return isAdFree();
    }

    public void putLong(String key, long value) {
        // apply writes to disk later, but reads in this process see the new value at once.
        prefs.edit().putLong(key, value).apply();
    }

    public int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private int systemDimen(String name) {
        // getIdentifier returns 0 when the platform has no such dimen, and then 0 is returned
        // instead of throwing.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
