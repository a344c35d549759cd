package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.theme.ThemeCategory;
import com.ralrefen.openlauncher.theme.ThemeCategoryItem;

import java.util.ArrayList;
import java.util.List;

/** The themes tab: a page per category, each theme a tile that reports the theme's id. */
public class ThemeAdapter extends FragmentStatePagerAdapter {
    public ArrayList<ThemeCategoryItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public ThemeAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<ThemeCategory.ThemeDetail> themes = items.get(position).getList_themes();
        CategoryPageFragment page = new CategoryPageFragment();
        for (ThemeCategory.ThemeDetail theme : themes) {
            page.add(theme.getIcon(), theme.getName());
        }
        page.listener = index -> listener.onClick(themes.get(index).getId());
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
