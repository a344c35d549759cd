/*
 * Builds one page of the weather pager. newInstance packs a location and its pager position into
 * the fragment's arguments; onCreateView reads them back, shows the name and starts loadWeather.
 * loadWeather fetches the reading on a TaskRunner worker thread and hands the parsed JSON (or
 * null) to showWeather on the UI thread through the host activity. showWeather fills the
 * temperature and condition views and also reports the condition to the pager adapter at this
 * page's position. The temperature unit comes from AppSettings at display time.
 */
package weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.WeatherActivity;
import com.ralrefen.openlauncher.model.LocationWeather;

import org.json.JSONObject;

import adapter.WeatherPagerAdapter;
import app.resources.AdTracker;
import common.Logger;
import core.AppSettings;
import okhttp3.Request;
import okhttp3.Response;
import utils.TaskRunner;

/** One weather page: the location's name, and its temperature and condition from the weather service. */
public class WeatherFragment extends Fragment {
    private static final String WEATHER_URL = "https://service.example/android/apps/weather.php";

    /**
     * The position must be the page's index in the pager, because showWeather passes it unchanged
     * to the adapter's setCondition.
     */
    public static WeatherFragment newInstance(LocationWeather location, int position) {
        Bundle args = new Bundle();
        args.putSerializable("location", location);
        args.putInt("position", position);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_page, container, false);
        // The "location" argument is required; without newInstance there is none and getName below
        // throws.
        LocationWeather location = (LocationWeather) requireArguments().getSerializable("location");
        // Location "1", the device's own, has no name.
        ((TextView) view.findViewById(R.id.weather_name)).setText(location.getName() != null ? location.getName() : getString(R.string.weather_my_location));
        loadWeather(location, view);
        return view;
    }

    /** Fetches {"temp": degrees C, "condition": word} for the location's coordinates. */
    private void loadWeather(LocationWeather location, View view) {
        // The URL is built before the worker starts, so the lambda captures one final string that
        // is both requested and logged on failure.
        String url = WEATHER_URL + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
        // OkHttp's execute blocks, so the call runs off the main thread.
        TaskRunner.execute(() -> {
            JSONObject weather = null;
            try (Response response = AdTracker.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) weather = new JSONObject(response.body().string());
            } catch (Exception e) {
                Logger.exception("weather " + url, e);
            }
            // weather is reassigned above, so it is copied into an effectively final variable the
            // UI lambda can capture.
            JSONObject result = weather;
            FragmentActivity activity = getActivity();
            // A null activity means the fragment was detached while the request ran, and the
            // result is dropped.
            if (activity != null) activity.runOnUiThread(() -> showWeather(result, view));
        });
    }

    private void showWeather(JSONObject weather, View view) {
        // The fragment can be removed between posting and running; requireActivity below would
        // throw then.
        if (!isAdded()) return;
        TextView temperature = view.findViewById(R.id.weather_temperature);
        TextView condition = view.findViewById(R.id.weather_condition);
        // Null covers a non-2xx response, a network error and a body that is not a JSON object;
        // the temperature view keeps its layout text.
        if (weather == null) {
            condition.setText(R.string.weather_unavailable);
            return;
        }
        // A missing "temp" gives NaN from optDouble, and Math.round turns NaN into 0.
        temperature.setText(formatTemperature(weather.optDouble("temp"), AppSettings.get().getTemperatureUnit()));
        condition.setText(weather.optString("condition"));
        ((WeatherPagerAdapter) ((WeatherActivity) requireActivity()).binding.viewPager.getAdapter())
                .setCondition(requireArguments().getInt("position"), weather.optString("condition"));
    }

    /** Unit 0 is Celsius, 1 Fahrenheit, 2 Kelvin (SettingsWeather's temperature_unit_0..2). */
    static String formatTemperature(double celsius, int unit) {
        // Example: 20°C becomes 20 * 9 / 5 + 32 = 68, shown as "68°F".
        if (unit == 1) return Math.round(celsius * 9 / 5 + 32) + "°F";
        // Example: 20°C becomes 20 + 273.15 = 293.15, rounded to "293 K".
        if (unit == 2) return Math.round(celsius + 273.15) + " K";
        // Unit 0 and any value other than 1 or 2 fall through to Celsius.
        return Math.round(celsius) + "°C";
    }
}
