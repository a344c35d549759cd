/*
 * Reads and writes the launcher's settings in the default SharedPreferences of the application
 * context, returning a fixed or system-derived default when a key is absent. get() and its alias
 * getInstance() share one instance that is rebuilt when Application.get() changes. Setters go
 * through put(), which picks the editor method by the value's type and saves with apply(); only
 * setLsHeaderTypeface writes its two keys through its own editor. Several getters and setters are
 * aliases that forward to another and share its key.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.AppHelper;

/**
 * The launcher's settings, kept in the default SharedPreferences, which are safe to use from the
 * worker threads that apply wallpapers and themes.
 */
public class AppSettings {
    /**
     * Shared instance, rebuilt by get() whenever it was made for another context than
     * Application.get() now returns.
     */
    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized AppSettings get() {
        if (instance == null || instance.context != Application.get()) {
            instance = new AppSettings(Application.get());
        }
        return instance;
    }

    public static AppSettings getInstance() {
        return get();
    }

    /**
     * Picks the editor method by the value's runtime type; anything not Boolean, Integer or Long
     * is cast to String, so value must be one of those four. A null value reaches putString, which
     * the editor treats as removing the key.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, (String) value);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the setter returns without waiting.
        editor.apply();
    }

    /** Base URL that every request goes to instead of the host written in the code; empty = none. */
    public String getServerUrl() {
        return prefs.getString("server_url", "");
    }

    public void setServerUrl(String url) {
        put("server_url", url);
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("dark_theme", false);
    }

    public boolean isDarkMode() {
        // Alias of isDarkTheme(), reading the same "dark_theme" key.
        return isDarkTheme();
    }

    public boolean isSetupDone() {
        return prefs.getBoolean("setup_done", false);
    }

    public void setSetupDone(boolean done) {
        put("setup_done", done);
    }

    public void setLanguageChanged(boolean changed) {
        put("language_changed", changed);
    }

    // the applied theme wallpaper (a WallpaperNewItem id), -1 for none

    public int getWallpaperId() {
        return prefs.getInt("wallpaper_id", -1);
    }

    public void setWallpaperId(int id) {
        put("wallpaper_id", id);
    }

    public void setLastWallpaperId(int id) {
        // Alias: writes the same "wallpaper_id" key as setWallpaperId, as does
        // setCurrentWallpaperNewId below.
        setWallpaperId(id);
    }

    public void setCurrentWallpaperNewId(int id) {
        setWallpaperId(id);
    }

    /**
     * put() keeps the value a Long, so it has to be read back with getLong.
     */
    public void setLastApplyTime(long millis) {
        put("last_apply_time", millis);
    }

    // lock-screen header

    public int getLsHeaderColor() {
        // With no stored colour the header is white.
        return prefs.getInt("ls_header_color", Color.WHITE);
    }

    public void setLsHeaderColor(int color) {
        put("ls_header_color", color);
    }

    public void setHeaderColor(int color) {
        setLsHeaderColor(color);
    }

    public int getLsHeaderTypefacePosition() {
        // Defaults are the Inter style's ordinal and Typeface.NORMAL; since the position is a
        // BaseTypeface.STYLE ordinal, reordering STYLE changes which font a stored value means.
        return prefs.getInt("ls_header_typeface_position", BaseTypeface.STYLE.Inter.ordinal());
    }

    public int getLsHeaderTypefaceInt() {
        return prefs.getInt("ls_header_typeface_int", Typeface.NORMAL);
    }

    public void setLsHeaderTypeface(int position, int style) {
        // Both keys go in one editor and one apply(), so position and style change together.
        prefs.edit().putInt("ls_header_typeface_position", position).putInt("ls_header_typeface_int", style).apply();
    }

    public void setHeaderTypeface(int position, int style) {
        setLsHeaderTypeface(position, style);
    }

    /** The header's title: the current time. */
    public String getLsTitleText() {
        // The pattern depends on is24hFormat(), and the time is read anew at each call, so each
        // draw gets the current minute.
        return AppHelper.formatTime(System.currentTimeMillis(), is24hFormat() ? "kk:mm" : "hh:mm");
    }

    /** The header's subtitle: today's date. */
    public String getLsSubtitleText() {
        // Full weekday name, full month name and day of month without a leading zero, in the
        // device's default locale, for the current date.
        return new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(new Date());
    }

    public boolean is24hFormat() {
        // Until the key is written, the system's 12/24-hour setting decides.
        return prefs.getBoolean("24h_format", DateFormat.is24HourFormat(context));
    }

    // themes

    public void setThemeChanged(boolean changed) {
        put("theme_changed", changed);
    }

    public String getThemePackageName() {
        // Defaults to the launcher's own package, which IconPackManager.init treats as the
        // launcher's own look with no theme resources loaded.
        return prefs.getString("theme_package", context.getPackageName());
    }

    public void setThemePackageName(String packageName) {
        put("theme_package", packageName);
    }

    public void setThemePackage(String packageName) {
        setThemePackageName(packageName);
    }

    // weather

    public int getWeatherUpdateInterval() {
        // Default 60; the setter names its unit minutes.
        return prefs.getInt("weather_update_interval", 60);
    }

    public void setWeatherUpdateInterval(int minutes) {
        put("weather_update_interval", minutes);
    }

    /** 0 Celsius, 1 Fahrenheit, 2 Kelvin. */
    public int getTemperatureUnit() {
        return prefs.getInt("temperature_unit", 0);
    }

    public void setTemperatureUnit(int unit) {
        put("temperature_unit", unit);
    }

    public void setWeatherNeedUpdate(boolean needUpdate) {
        put("weather_need_update", needUpdate);
    }

    public void setWeatherLocationChanged(boolean changed) {
        put("weather_location_changed", changed);
    }

    // lock screen

    public boolean isLockScreenEnabled() {
        return prefs.getBoolean("lock_screen_enabled", false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        put("lock_screen_enabled", enabled);
    }

    public boolean isLockScreenExtraEnabled() {
        return prefs.getBoolean("lock_screen_extra_enabled", false);
    }

    public void setLockScreenExtraEnabled(boolean enabled) {
        put("lock_screen_extra_enabled", enabled);
    }

    /** -1 none, 0 PIN, 1 pattern. */
    public int getLockScreenStyle() {
        return prefs.getInt("lock_screen_style", -1);
    }

    public void setLockScreenStyle(int style) {
        put("lock_screen_style", style);
    }

    public String getLockScreenPassword() {
        // An empty string when none has been stored.
        return prefs.getString("lock_screen_password", "");
    }

    public void setLockScreenPassword(String password) {
        put("lock_screen_password", password);
    }

    public boolean isFullScreen() {
        return prefs.getBoolean("full_screen", false);
    }

    // app lock

    /** 0 PIN, 1 pattern, 2 fingerprint. */
    public int getAppLockType() {
        return prefs.getInt("app_lock_type", 0);
    }

    public void setAppLockType(int type) {
        put("app_lock_type", type);
    }

    public boolean isAppLock4Digit() {
        // Defaults to a 4-digit PIN, matching KeyBoardPIN's starting length of 4.
        return prefs.getBoolean("app_lock_4_digit", true);
    }

    public void setAppLock4Digit(boolean fourDigit) {
        put("app_lock_4_digit", fourDigit);
    }

    public String getAppLockPassword() {
        return prefs.getString("app_lock_password", "");
    }

    public void setAppLockPassword(String password) {
        put("app_lock_password", password);
    }

    /** 1 when the fingerprint may unlock. */
    public int getAppLockFingerprint() {
        return prefs.getInt("app_lock_fingerprint", 0);
    }

    public void setAppLockFingerprint(int enabled) {
        put("app_lock_fingerprint", enabled);
    }

    // touch panel and tutorials

    public boolean isTintEnabled() {
        return prefs.getBoolean("tint_enabled", false);
    }

    /** The app of a touch-panel slot, as "packageName-className". */
    public void setTouchApp(int slot, String app) {
        // Each slot has its own key, "touch_app_" followed by the slot number, so slot 2 uses
        // "touch_app_2".
        put("touch_app_" + slot, app);
    }

    public String getTouchApp(int slot) {
        // An empty string when the slot has no app.
        return prefs.getString("touch_app_" + slot, "");
    }

    public void setTutorialShown(String tutorialId) {
        // The tutorial id itself is the key, so it must not equal any other key stored in these
        // preferences.
        put(tutorialId, true);
    }

    public boolean isTutorialShown(String tutorialId) {
        // False until setTutorialShown has stored true for this id.
        return prefs.getBoolean(tutorialId, false);
    }
}
