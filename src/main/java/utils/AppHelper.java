/*
 * Static helpers for starting and checking other packages, opening links, vibrating, converting dp
 * and preparing text for search. openPackage falls back to openStore when a package has no launch
 * intent, and openStore falls back to openUrl with a web address when no app takes the market
 * scheme. openStore and openUrl go through startView, which adds FLAG_ACTIVITY_NEW_TASK so a
 * non-activity context can start them; openPackage adds that flag itself. The isAppInstalled,
 * openAppStore and openLink methods are aliases.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.Logger;

public class AppHelper {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens a package by its launch intent, or its store page; never throws. */
    public static void openPackage(Context context, String packageName) {
        try {
            // Null for a package that is not installed or has no launcher activity; both cases
            // lead to the store page.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openStore(context, packageName);
            }
        } catch (Exception e) {
            // Any exception, including one from openStore, ends as a log entry, so callers never
            // see a failed start.
            Logger.error("open package " + packageName, e);
        }
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for millis; nothing happens when the system returns no vibrator service.
            vibrator.vibrate(millis);
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for the basic package info; a missing package throws
            // NameNotFoundException, which means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static void openStore(Context context, String packageName) {
        try {
            startView(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the market scheme falls back to the web page; other
            // exceptions reach the caller.
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openAppStore(Context context, String packageName) {
        openStore(context, packageName);
    }

    public static void openUrl(Context context, String url) {
        try {
            startView(context, url);
        } catch (Exception e) {
            Logger.error("open url " + url, e);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Text for search matching: optionally lower-cased and without accents. */
    public static String normalize(String text, boolean lowerCase, boolean removeAccents) {
        // Null becomes the empty string, so callers can match without a null check.
        if (text == null) return "";
        String result = text.trim();
        // Locale.ROOT keeps lower-casing the same in every device language, so "I" becomes "i"
        // even under a Turkish locale.
        if (lowerCase) result = result.toLowerCase(Locale.ROOT);
        if (removeAccents) {
            // NFD splits an accented letter into its base letter and combining marks, which \p{M}
            // removes, so "é" becomes "e"; đ and Đ have no decomposition and are mapped by hand.
            result = Normalizer.normalize(result, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                    .replace('đ', 'd').replace('Đ', 'D');
        }
        return result;
    }

    public static String formatTime(long millis, String pattern) {
        // Uses the device's default locale and time zone; a new SimpleDateFormat per call means
        // threads never share one, as that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
