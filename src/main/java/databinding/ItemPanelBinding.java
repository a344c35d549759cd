/*
 * Inflates one panel item layout and keeps its icon ImageView and its TextViewExt label, looked up
 * once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huyanh.base.view.TextViewExt;
import com.ralrefen.openlauncher.R;

public final class ItemPanelBinding {
    private final View root;
    public final ImageView icon;
    public final TextViewExt label;

    private ItemPanelBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        label = root.findViewById(R.id.label);
    }

    public static ItemPanelBinding inflate(LayoutInflater inflater) {
        // Each call inflates a fresh, detached item; the caller adds getRoot() to its container.
        return new ItemPanelBinding(inflater.inflate(R.layout.item_panel, null, false));
    }

    public View getRoot() {
        return root;
    }
}
