/*
 * Builds, for each widget category, a page of background tiles with no caption and reports the
 * tapped widget's theme id, not the widget, to the ItemClickListener.
 */
package adapters;

import androidx.fragment.app.FragmentManager;

import com.ralrefen.openlauncher.theme.WidgetCategory;

import java.util.List;

/** The widgets tab: a page per category, each widget its background, reporting its theme's id. */
public class WidgetAdapter extends CategoryPagerAdapter<WidgetCategory> {
    private ItemClickListener listener;

    public WidgetAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    CategoryPageFragment page(WidgetCategory category) {
        List<WidgetCategory.WidgetItem> widgets = category.getList_widgets();
        CategoryPageFragment page = new CategoryPageFragment();
        for (WidgetCategory.WidgetItem widget : widgets) {
            page.add(widget.getBg(), null);
        }
        // Tiles follow list order, so the reported index finds the widget whose getId_theme is
        // passed on.
        page.listener = index -> listener.onClick(widgets.get(index).getId_theme());
        return page;
    }
}
