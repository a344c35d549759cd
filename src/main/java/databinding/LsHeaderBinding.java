/*
 * Wraps a header view that already exists and looks up its icon, title and subtitle inside it,
 * without inflating anything.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

public final class LsHeaderBinding {
    private final View root;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    /**
     * The view must not be null, since findViewById is called on it straight away; a null view
     * throws a NullPointerException here.
     */
    private LsHeaderBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
    }

    public static LsHeaderBinding bind(View root) {
        return new LsHeaderBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
