/*
 * Inflates the weather settings layout and keeps its back control, two tappable rows, and two
 * TextViews for the update time and temperature unit.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

public final class ActivitySettingsWeatherBinding {
    private final View root;
    public final View ivBack;
    /**
     * The rows are plain Views meant as touch targets, while the value fields are TextViews so the
     * current setting can be written into them.
     */
    public final View llUpdateTime;
    public final View llTemperatureUnit;
    public final TextView tvUpdateTime;
    public final TextView tvTemperatureUnit;

    private ActivitySettingsWeatherBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        llUpdateTime = root.findViewById(R.id.ll_update_time);
        llTemperatureUnit = root.findViewById(R.id.ll_temperature_unit);
        tvUpdateTime = root.findViewById(R.id.tv_update_time);
        tvTemperatureUnit = root.findViewById(R.id.tv_temperature_unit);
    }

    public static ActivitySettingsWeatherBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller adds getRoot() to the window.
        return new ActivitySettingsWeatherBinding(inflater.inflate(R.layout.activity_settings_weather, null, false));
    }

    public View getRoot() {
        return root;
    }
}
