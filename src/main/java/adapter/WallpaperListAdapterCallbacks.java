package adapter;

import com.ralrefen.openlauncher.model.WallpaperApiItem;

/** What a tap in the wallpaper category list reports. */
public class WallpaperListAdapterCallbacks {
    /**
     * A thumbnail tap reports the image, and a "see all" tap reports the category.
     */
    public interface Listener {
        void onImageClick(WallpaperApiItem.ListImages image);

        void onSeeAllClick(WallpaperApiItem item);
    }
}
