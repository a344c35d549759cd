/*
 * Typed handles to the views of the settings_wallpaper layout: a ViewPager with its PageIndicator,
 * an apply button, back and add buttons, a loading view and a theme background. inflate inflates
 * the tree and the constructor finds every field by id once, so later access costs no lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.PageIndicator;

public final class SettingsWallpaperBinding {
    private final View root;
    public final View backButton;
    public final View addButton;
    public final View loadingView;
    public final View themeBackground;
    public final ViewPager pager;
    public final PageIndicator pagerIndicator;
    public final TextView applyButton;

    private SettingsWallpaperBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        addButton = root.findViewById(R.id.add_button);
        loadingView = root.findViewById(R.id.loading_view);
        themeBackground = root.findViewById(R.id.theme_background);
        pager = root.findViewById(R.id.pager);
        // PageIndicator comes from the app's widget package; a view of another class at
        // pager_indicator throws ClassCastException on this assignment.
        pagerIndicator = root.findViewById(R.id.pager_indicator);
        applyButton = root.findViewById(R.id.apply_button);
    }

    public static SettingsWallpaperBinding inflate(LayoutInflater inflater) {
        return new SettingsWallpaperBinding(inflater.inflate(R.layout.settings_wallpaper, null, false));
    }

    public View getRoot() {
        return root;
    }
}
