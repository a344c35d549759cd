/*
 * Inflates the pin-confirmation layout and keeps its views by id. These are a dismiss area around
 * the content, close and confirm buttons, a title and item name, and two image slots, one for a
 * shortcut icon and one for a widget preview.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

public final class ConfirmPinBinding {
    private final View root;
    public final View dismissArea;
    public final View content;
    public final View closeButton;
    public final View confirmButton;
    public final TextView title;
    public final TextView itemName;
    /**
     * The two image slots are both kept, so the caller picks which one to fill for the item being
     * pinned.
     */
    public final ImageView shortcutIcon;
    public final ImageView widgetPreview;

    /**
     * Each id is searched once across the whole tree; a missing id leaves that field null.
     */
    private ConfirmPinBinding(View root) {
        this.root = root;
        dismissArea = root.findViewById(R.id.dismiss_area);
        content = root.findViewById(R.id.content);
        closeButton = root.findViewById(R.id.close_button);
        confirmButton = root.findViewById(R.id.confirm_button);
        title = root.findViewById(R.id.title);
        itemName = root.findViewById(R.id.item_name);
        shortcutIcon = root.findViewById(R.id.shortcut_icon);
        widgetPreview = root.findViewById(R.id.widget_preview);
    }

    public static ConfirmPinBinding inflate(LayoutInflater inflater) {
        // The parent is null and the view is not attached; the caller adds getRoot() to a window
        // or dialog.
        return new ConfirmPinBinding(inflater.inflate(R.layout.confirm_pin, null, false));
    }

    public View getRoot() {
        return root;
    }
}
