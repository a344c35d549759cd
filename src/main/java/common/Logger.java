/*
 * Sends messages to Android's log under one tag, at debug, info, warn or error level, with or
 * without a Throwable; log(), logError(), exception() and logException() are aliases that forward
 * to debug() or error().
 */
package common;

import android.util.Log;

public class Logger {
    private static final String TAG = "OpenLauncher";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void exception(String message, Throwable throwable) {
        error(message, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        error(message, throwable);
    }
}
