package adapters;

import com.ralrefen.openlauncher.model.WallpaperApiItem;

/**
 * Holds the callbacks of the wallpapers tab.
 */
public class WallpaperListeners {
    /** Told the store wallpaper that was tapped. */
    public interface OnClickListener {
        void onClick(WallpaperApiItem.ListImages data);
    }
}
