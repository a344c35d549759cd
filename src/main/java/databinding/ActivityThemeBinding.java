/*
 * Inflates the theme store layout and keeps its views by id. These are a loading view, a refresh
 * control, a wallpaper picker, an empty-state text, four tab images, a ViewPager for the pages and
 * a RecyclerView of categories.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.R;

public final class ActivityThemeBinding {
    private final View root;
    public final View loading;
    public final View refresh;
    public final View pickWallpaper;
    public final TextView emptyText;
    /**
     * The tabs are ImageViews rather than plain Views, so callers can swap their images, for
     * example to mark the selected tab.
     */
    public final ImageView tabThemes;
    public final ImageView tabWidgets;
    public final ImageView tabWallpapers;
    public final ImageView tabPets;
    public final ViewPager viewPager;
    public final RecyclerView categoryList;

    private ActivityThemeBinding(View root) {
        this.root = root;
        // All lookups run once at construction; an id missing from the layout leaves that field
        // null.
        loading = root.findViewById(R.id.loading);
        refresh = root.findViewById(R.id.refresh);
        pickWallpaper = root.findViewById(R.id.pick_wallpaper);
        emptyText = root.findViewById(R.id.empty_text);
        tabThemes = root.findViewById(R.id.tab_themes);
        tabWidgets = root.findViewById(R.id.tab_widgets);
        tabWallpapers = root.findViewById(R.id.tab_wallpapers);
        tabPets = root.findViewById(R.id.tab_pets);
        viewPager = root.findViewById(R.id.view_pager);
        categoryList = root.findViewById(R.id.category_list);
    }

    public static ActivityThemeBinding inflate(LayoutInflater inflater) {
        // The parent is null and the view is not attached, so the root's layout_ attributes wait
        // until the caller places getRoot() in a window.
        return new ActivityThemeBinding(inflater.inflate(R.layout.activity_theme, null, false));
    }

    public View getRoot() {
        return root;
    }
}
