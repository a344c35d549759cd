/*
 * Builds, for each wallpaper category, a page of thumbnail tiles from each image's small URL with
 * no caption, and reports the tapped image entry to the listener given through setListener.
 */
package adapters;

import androidx.fragment.app.FragmentManager;

import com.ralrefen.openlauncher.model.WallpaperApiItem;

import java.util.List;

/** The wallpapers tab: a page per category, each wallpaper its thumbnail. */
public class WallpaperAdapter extends CategoryPagerAdapter<WallpaperApiItem> {
    private WallpaperListeners.OnClickListener listener;

    public WallpaperAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(WallpaperListeners.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    CategoryPageFragment page(WallpaperApiItem category) {
        List<WallpaperApiItem.ListImages> images = category.getList_images();
        CategoryPageFragment page = new CategoryPageFragment();
        for (WallpaperApiItem.ListImages image : images) {
            page.add(image.getSmall(), null);
        }
        // Tiles follow list order, so the index the page returns finds the tapped image.
        page.listener = index -> listener.onClick(images.get(index));
        return page;
    }
}
