/*
 * Typed handles to the views of the settings_wallpaper_add_new layout, which holds two lists, a
 * loading view and an empty view. inflate creates the tree, the constructor looks up each field
 * once by id, and getRoot returns the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class SettingsWallpaperAddNewBinding {
    private final View root;
    public final View onlineButton;
    public final View backButton;
    public final View loadingView;
    public final View emptyView;
    public final RecyclerView recyclerView;
    public final RecyclerView apiRecyclerView;

    private SettingsWallpaperAddNewBinding(View root) {
        this.root = root;
        onlineButton = root.findViewById(R.id.online_button);
        backButton = root.findViewById(R.id.back_button);
        loadingView = root.findViewById(R.id.loading_view);
        emptyView = root.findViewById(R.id.empty_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        apiRecyclerView = root.findViewById(R.id.api_recycler_view);
    }

    public static SettingsWallpaperAddNewBinding inflate(LayoutInflater inflater) {
        // With no parent the root is not attached and gets no layout params from its XML
        // attributes, since there is no parent to build them; the caller attaches it.
        return new SettingsWallpaperAddNewBinding(inflater.inflate(R.layout.settings_wallpaper_add_new, null, false));
    }

    public View getRoot() {
        return root;
    }
}
