/*
 * Typed handles to the wallpaper layout's back button, more button and list; inflate builds the
 * tree unattached, the constructor finds the three views by id, and getRoot returns its top.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class WallpaperBinding {
    private final View root;
    public final View backButton;
    public final TextView moreButton;
    public final RecyclerView recyclerView;

    private WallpaperBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        // Typed as TextView, so callers can set its text without a cast.
        moreButton = root.findViewById(R.id.more_button);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static WallpaperBinding inflate(LayoutInflater inflater) {
        return new WallpaperBinding(inflater.inflate(R.layout.wallpaper, null, false));
    }

    public View getRoot() {
        return root;
    }
}
