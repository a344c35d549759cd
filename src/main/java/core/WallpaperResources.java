package core;

import com.ralrefen.openlauncher.R;

public class WallpaperResources {
    /**
     * How a lock-screen wallpaper set shows: the device's own wallpaper, one image, or several in
     * turn. The ordinal is stored in the database's "type" column.
     */
    public enum WallpaperStyle {
        /**
         * Order is stored: reordering or inserting shifts the ordinals and misreads saved rows.
         */
        DEVICE, SINGLE, SHUFFLE
    }

    /** The built-in wallpapers. */
    public static final int[] wallpapers = {
            R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4
    };
}
