/*
 * Builds, for each theme category passed to page, a page of icon-and-name tiles and passes the
 * tapped theme's id, not the theme object, to the ItemClickListener.
 */
package adapters;

import androidx.fragment.app.FragmentManager;

import com.ralrefen.openlauncher.theme.ThemeCategory;
import com.ralrefen.openlauncher.theme.ThemeCategoryItem;

import java.util.List;

/** The themes tab: a page per category, each theme a tile that reports the theme's id. */
public class ThemeAdapter extends CategoryPagerAdapter<ThemeCategoryItem> {
    private ItemClickListener listener;

    public ThemeAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    CategoryPageFragment page(ThemeCategoryItem category) {
        List<ThemeCategory.ThemeDetail> themes = category.getList_themes();
        CategoryPageFragment page = new CategoryPageFragment();
        for (ThemeCategory.ThemeDetail theme : themes) {
            page.add(theme.getIcon(), theme.getName());
        }
        // Tiles are added in list order, so the reported index finds the same theme; the listener
        // field is read only when a tile is tapped.
        page.listener = index -> listener.onClick(themes.get(index).getId());
        return page;
    }
}
