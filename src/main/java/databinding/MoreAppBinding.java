/*
 * Inflates the more-app card layout and keeps its views by id. These are an animated cover in a
 * Fresco SimpleDraweeView, a static cover ImageView, an icon, title, description, label and an
 * action button typed as a TextView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrefen.openlauncher.R;

public final class MoreAppBinding {
    private final View root;
    /**
     * Both cover views are kept, so the caller chooses whether to show the animated or the static
     * one.
     */
    public final SimpleDraweeView animatedCover;
    public final ImageView cover;
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView label;
    public final TextView actionButton;

    private MoreAppBinding(View root) {
        this.root = root;
        animatedCover = root.findViewById(R.id.animated_cover);
        cover = root.findViewById(R.id.cover);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        label = root.findViewById(R.id.label);
        actionButton = root.findViewById(R.id.action_button);
    }

    public static MoreAppBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds getRoot() to its container.
        return new MoreAppBinding(inflater.inflate(R.layout.more_app, null, false));
    }

    public View getRoot() {
        return root;
    }
}
