/*
 * Static helpers for files, bitmaps, dialogs, the keyboard and starting apps. Icons and the app's
 * copies of the home and lock wallpapers go under the app's files directory through writeBitmap,
 * which compresses at quality 95 and logs rather than throws on failure. getWallpaperBitmap reads
 * the system wallpaper, and drawableToBitmap turns any drawable into a bitmap. launchApp asks
 * LockManager whether an app is locked and starts either the app or AppLockPassActivity. Several
 * methods are aliases that only call another one.
 */
package utils;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import common.Logger;
import core.AppSettings;
import core.LockManager;

public class AppUtils {

    /**
     * Depth-first: children go before their folder, since a folder that still has entries can't be
     * deleted; listFiles returns null for a plain file, so the same call deletes single files.
     */
    public static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    public static void deleteRecursively(File file) {
        deleteFolder(file);
    }

    /** Rebuilds Home's screen, for example after a theme was applied. */
    public static void reloadHome(Context context) {
        Home home = Home.instance;
        if (home != null) {
            // recreate has to run on Home's UI thread, so the call is posted there; when already
            // on that thread it runs at once. With no Home.instance nothing happens.
            home.runOnUiThread(home::recreate);
        }
    }

    public static File getIconFile(Context context, String name) {
        // For example the name "clock" gives icons/clock.png under the app's private files
        // directory.
        return new File(context.getFilesDir(), "icons/" + name + ".png");
    }

    public static void saveIcon(Context context, Bitmap bitmap, String name) {
        File file = getIconFile(context, name);
        // Makes the icons folder on first save; opening the FileOutputStream fails when the folder
        // is missing.
        file.getParentFile().mkdirs();
        writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, not a copy, so changing it also changes the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, such as a plain color; the floor of 1
        // gives them a 1x1 bitmap instead of a failing createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a new drawable's bounds are empty and it would
        // paint nothing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The app's own copy of the home-screen wallpaper. */
    public static File getHomeWallpaperFile(Context context) {
        return new File(context.getFilesDir(), "home_wallpaper.jpg");
    }

    /** The app's own copy of the lock-screen wallpaper, which the lock-screen overlay shows. */
    public static File getLockWallpaperFile(Context context) {
        return new File(context.getFilesDir(), "lock_wallpaper.jpg");
    }

    public static void saveHomeWallpaper(Context context, Bitmap bitmap) {
        // Stored as JPEG, so any transparency in the bitmap is lost.
        writeBitmap(bitmap, getHomeWallpaperFile(context), Bitmap.CompressFormat.JPEG);
    }

    public static void setHomeWallpaper(Context context, Bitmap bitmap) {
        saveHomeWallpaper(context, bitmap);
    }

    public static void saveLockWallpaper(Context context, Bitmap bitmap) {
        writeBitmap(bitmap, getLockWallpaperFile(context), Bitmap.CompressFormat.JPEG);
    }

    public static void setLockWallpaper(Context context, Bitmap bitmap) {
        saveLockWallpaper(context, bitmap);
    }

    public static void saveWallpaperFile(Context context, Bitmap bitmap) {
        // Writes the lock-screen copy, not the home-screen one.
        saveLockWallpaper(context, bitmap);
    }

    /** A dialog builder in the settings' dark or light look. */
    public static AlertDialog.Builder getDialogBuilder(Context context) {
        // The dark-theme setting is read on each call, so a changed setting applies to the next
        // dialog.
        int theme = AppSettings.get().isDarkTheme() ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
        return new AlertDialog.Builder(context, theme);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return getDialogBuilder(context);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a view there is no window token, so nothing is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view takes focus first so the keyboard has it as its input target; SHOW_IMPLICIT
            // marks the request as not made explicitly by the user.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }

    /** Writes the bitmap as a JPEG to dirPath + fileName, making the folder and overwriting the file. */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // If the folder still can't be made, writeBitmap fails to open the file and logs it.
        dir.mkdirs();
        writeBitmap(bitmap, new File(dir, fileName), Bitmap.CompressFormat.JPEG);
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 counts only for JPEG, as PNG is lossless; try-with-resources closes the
            // stream even when compress throws.
            bitmap.compress(format, 95, out);
        } catch (Exception e) {
            // Any failure, such as a missing folder or a full disk, is only logged, and the file
            // may then be absent or incomplete.
            Logger.error("save bitmap " + file, e);
        }
    }

    /** The current system wallpaper as a bitmap (its drawable, else its file), or null when it can't be read. */
    public static Bitmap getWallpaperBitmap(Context context) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            Drawable drawable = manager.getDrawable();
            // The drawable is tried first; the system wallpaper file is a fallback only when it is
            // null.
            if (drawable != null) return drawableToBitmap(drawable);
            // getWallpaperFile exists only from API 24 (N), so older versions end here with null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return null;
            // FLAG_SYSTEM picks the home-screen wallpaper; the descriptor is closed after
            // decoding, and decodeFileDescriptor gives null for data it can't read.
            try (ParcelFileDescriptor file = manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                return file == null ? null : BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the wallpaper manager, becomes a
            // logged null.
            Logger.error("wallpaper bitmap", e);
            return null;
        }
    }

    /** Opens the app; an app the app lock guards opens through AppLockPassActivity, which asks first. */
    public static void launchApp(Context context, App app) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The explicit component starts exactly this activity, which matters when a package
            // has several launcher activities.
            intent.setComponent(new ComponentName(app.getPackageName(), app.getClassName()));
            // For a locked app the launcher intent is replaced, so AppLockPassActivity gets only
            // the package and class names as extras.
            if (LockManager.get().isLocked(app.getPackageName(), app.getClassName())) {
                intent = new Intent(context, AppLockPassActivity.class);
                intent.putExtra("packageName", app.getPackageName());
                intent.putExtra("className", app.getClassName());
            }
            // Added to whichever intent was chosen, so a non-activity context can start either.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure such as an uninstalled app or missing activity is logged, not thrown.
            Logger.error("launch app " + app.getPackageName(), e);
        }
    }
}
