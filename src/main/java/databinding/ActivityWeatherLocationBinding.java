/*
 * Inflates the weather location layout, whose only looked-up view is a RecyclerView, and keeps it
 * with the layout's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class ActivityWeatherLocationBinding {
    private final View root;
    public final RecyclerView recyclerView;

    private ActivityWeatherLocationBinding(View root) {
        this.root = root;
        // Null if the layout has no recycler_view id; the caller supplies the adapter.
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityWeatherLocationBinding inflate(LayoutInflater inflater) {
        return new ActivityWeatherLocationBinding(inflater.inflate(R.layout.activity_weather_location, null, false));
    }

    public View getRoot() {
        return root;
    }
}
