package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class of this name, for the test host only: Robolectric's
 * ShadowWallpaperManager names it in methods for Android 16, and the Android 15 runtime the tests
 * run on lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
