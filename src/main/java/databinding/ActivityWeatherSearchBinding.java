/*
 * Inflates the weather search layout and keeps the search input, the results RecyclerView, a
 * progress view and an empty view, found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class ActivityWeatherSearchBinding {
    private final View root;
    public final EditText searchInput;
    public final RecyclerView recyclerView;
    /**
     * The progress and empty views are plain Views, so callers can only show or hide them, not set
     * their text.
     */
    public final View progress;
    public final View emptyView;

    private ActivityWeatherSearchBinding(View root) {
        this.root = root;
        searchInput = root.findViewById(R.id.search_input);
        recyclerView = root.findViewById(R.id.recycler_view);
        progress = root.findViewById(R.id.progress);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static ActivityWeatherSearchBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller attaches getRoot().
        return new ActivityWeatherSearchBinding(inflater.inflate(R.layout.activity_weather_search, null, false));
    }

    public View getRoot() {
        return root;
    }
}
