package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** A store tab: a page per category, built again whenever the items change. */
abstract class CategoryPagerAdapter<T> extends FragmentStatePagerAdapter {
    /**
     * After changing the items, call notifyDataSetChanged so the pages are rebuilt.
     */
    public ArrayList<T> items = new ArrayList<>();

    CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The page of one category: a tile per entry. */
    abstract CategoryPageFragment page(T category);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return page(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
