package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.model.WallpaperApiItem;

import java.util.ArrayList;
import java.util.List;

/** The wallpapers tab: a page per category, each wallpaper its thumbnail. */
public class WallpaperAdapter extends FragmentStatePagerAdapter {
    public ArrayList<WallpaperApiItem> items = new ArrayList<>();
    private WallpaperListeners.OnClickListener listener;

    public WallpaperAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(WallpaperListeners.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<WallpaperApiItem.ListImages> images = items.get(position).getList_images();
        CategoryPageFragment page = new CategoryPageFragment();
        for (WallpaperApiItem.ListImages image : images) {
            page.add(image.getSmall(), null);
        }
        page.listener = index -> listener.onClick(images.get(index));
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The pages are built again whenever the items change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
