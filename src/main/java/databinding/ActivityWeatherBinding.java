/*
 * Inflates the weather layout and keeps a background image, a ViewPager of pages, a PageIndicator
 * and a loading view, looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.PageIndicator;

public final class ActivityWeatherBinding {
    private final View root;
    public final ImageView background;
    public final ViewPager viewPager;
    /**
     * The indicator is a separate view; keeping it in step with viewPager is left to the caller.
     */
    public final PageIndicator indicator;
    public final View loading;

    private ActivityWeatherBinding(View root) {
        this.root = root;
        background = root.findViewById(R.id.background);
        viewPager = root.findViewById(R.id.view_pager);
        indicator = root.findViewById(R.id.indicator);
        loading = root.findViewById(R.id.loading);
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater) {
        // Inflated detached, with no parent; the caller attaches getRoot().
        return new ActivityWeatherBinding(inflater.inflate(R.layout.activity_weather, null, false));
    }

    public View getRoot() {
        return root;
    }
}
