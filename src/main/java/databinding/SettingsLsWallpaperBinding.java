/*
 * Gives typed access to the views of the settings_ls_wallpaper layout, so code reaches each one
 * through a field instead of its own lookup. inflate builds the view tree and passes its root to
 * the private constructor, which resolves every field once by id; getRoot then hands the tree to
 * whoever shows it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class SettingsLsWallpaperBinding {
    private final View root;
    public final View back;
    public final TextView styleToggle;
    public final RecyclerView recyclerView;
    public final View previewBackground;
    public final View previewPanel;
    public final View lockScreenOption;
    public final View homeScreenOption;
    public final View bothScreensOption;
    public final View previewCancel;
    public final View progress;

    private SettingsLsWallpaperBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        // findViewById gives null for an id missing from the layout, and a view whose class
        // doesn't fit its field, such as a non-TextView at style_toggle, throws ClassCastException
        // here.
        styleToggle = root.findViewById(R.id.style_toggle);
        recyclerView = root.findViewById(R.id.recycler_view);
        previewBackground = root.findViewById(R.id.preview_background);
        previewPanel = root.findViewById(R.id.preview_panel);
        lockScreenOption = root.findViewById(R.id.lock_screen_option);
        homeScreenOption = root.findViewById(R.id.home_screen_option);
        bothScreensOption = root.findViewById(R.id.both_screens_option);
        previewCancel = root.findViewById(R.id.preview_cancel);
        progress = root.findViewById(R.id.progress);
    }

    public static SettingsLsWallpaperBinding inflate(LayoutInflater inflater) {
        return new SettingsLsWallpaperBinding(inflater.inflate(R.layout.settings_ls_wallpaper, null, false));
    }

    public View getRoot() {
        return root;
    }
}
