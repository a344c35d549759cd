package adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.WeatherActivity;
import com.ralrefen.openlauncher.model.LocationWeather;

import java.util.List;

import weather.WeatherFragment;

/** One weather page per saved location, in the saved order; the background follows each page's weather. */
public class WeatherPagerAdapter extends FragmentStatePagerAdapter {
    private final WeatherActivity activity;
    private final List<LocationWeather> items;
    /**
     * Conditions are keyed by page position, not by location. A position has no entry until its
     * page reports.
     */
    private final SparseArray<String> conditions = new SparseArray<>();

    public WeatherPagerAdapter(FragmentManager fragmentManager, WeatherActivity activity) {
        // Only the page on screen has its fragment resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        // Read from the database once, when the adapter is made. getItems() hands out this same
        // list.
        this.items = Application.get().getDatabase().getLocationWeathers();
    }

    public List<LocationWeather> getItems() {
        return items;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is made with its location and with its position in this list.
        return WeatherFragment.newInstance(items.get(position), position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** A page reports its weather here; the screen's background follows it when that page is shown. */
    public void setCondition(int position, String condition) {
        conditions.put(position, condition);
        // Only the page on screen redraws the background at once. Any other page uses its stored
        // condition when it is shown.
        if (activity.binding.viewPager.getCurrentItem() == position) activity.updatePageBackground(position);
    }

    /** The background drawable for the page's weather condition; the default one until it is known. */
    public int getBackground(int position) {
        String condition = conditions.get(position);
        if (condition == null) return R.drawable.bg_weather_default;
        switch (condition) {
            case "clear":
                return R.drawable.bg_weather_clear;
            case "clouds":
                return R.drawable.bg_weather_clouds;
            case "rain":
                return R.drawable.bg_weather_rain;
            case "snow":
                return R.drawable.bg_weather_snow;
            default:
                return R.drawable.bg_weather_default;
        }
    }
}
