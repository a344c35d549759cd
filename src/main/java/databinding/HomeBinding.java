/*
 * Inflates the home layout and keeps its Desktop view, found by id, for the caller to drive.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.Desktop;

public final class HomeBinding {
    private final View root;
    public final Desktop desktop;

    private HomeBinding(View root) {
        this.root = root;
        // Null if the home layout has no desktop id.
        desktop = root.findViewById(R.id.desktop);
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        return new HomeBinding(inflater.inflate(R.layout.home, null, false));
    }

    public View getRoot() {
        return root;
    }
}
