package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.theme.WidgetCategory;

import java.util.ArrayList;
import java.util.List;

/** The widgets tab: a page per category, each widget its background, reporting its theme's id. */
public class WidgetAdapter extends FragmentStatePagerAdapter {
    public ArrayList<WidgetCategory> items = new ArrayList<>();
    private ItemClickListener listener;

    public WidgetAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<WidgetCategory.WidgetItem> widgets = items.get(position).getList_widgets();
        CategoryPageFragment page = new CategoryPageFragment();
        for (WidgetCategory.WidgetItem widget : widgets) {
            page.add(widget.getBg(), null);
        }
        page.listener = index -> listener.onClick(widgets.get(index).getId_theme());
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
