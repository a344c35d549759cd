/*
 * Inflates the permission layout with no parent and keeps its root and the allow view, found by
 * id, for the screen to wire up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrefen.openlauncher.R;

public final class ActivityPermissionBinding {
    private final View root;
    public final View allow;

    private ActivityPermissionBinding(View root) {
        this.root = root;
        // Null if the layout has no view with this id.
        allow = root.findViewById(R.id.allow);
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater) {
        return new ActivityPermissionBinding(inflater.inflate(R.layout.activity_permission, null, false));
    }

    public View getRoot() {
        return root;
    }
}
