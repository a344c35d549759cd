package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;

import java.util.Arrays;
import java.util.List;

import tools.Analytics;

public class LocaleHelper {

    /** A context in the app's chosen locale; the choice is read from base, before the app is up. */
    public static Context wrap(Context base) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        // With no stored choice, base is returned untouched and the device locale applies.
        if (!prefs.contains("locale")) {
            return base;
        }
        // Copies the configuration so base's own configuration is not changed.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // Reads through base's prefs, not Analytics.getInstance, which needs Application.get().
        configuration.setLocale(Analytics.readLocale(prefs));
        return base.createConfigurationContext(configuration);
    }

    /** The language codes the app has strings for. */
    public static List<String> getSupportedLanguages() {
        // Read from resources on every call.
        return Arrays.asList(Application.get().getResources().getStringArray(R.array.supported_languages));
    }
}
