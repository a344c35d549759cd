/*
 * Inflates the more-app row layout straight into a parent and keeps its icon, title, description
 * and divider, found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

public final class MoreAppViewBinding {
    private final View root;
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final View divider;

    private MoreAppViewBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        divider = root.findViewById(R.id.divider);
    }

    public static MoreAppViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, LayoutInflater returns the parent itself. getRoot() is therefore
        // that parent, and each lookup searches the whole parent, so the first view found with a
        // shared id wins.
        return new MoreAppViewBinding(inflater.inflate(R.layout.more_app_view, parent, true));
    }

    public View getRoot() {
        return root;
    }
}
