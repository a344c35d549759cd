/*
 * Inflates the apply-theme dialog layout and looks up its views once by id, so the screen reaches
 * them as fields. They are two action buttons plus a skip, a message, four check boxes and a
 * progress area that can stand in for the content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

public final class ActivityApplyThemeBinding {
    private final View root;
    public final View cancelButton;
    public final View dialogCard;
    public final View contentLayout;
    public final TextView messageText;
    /**
     * The four check boxes are separate fields, so code that reads the user's choices must query
     * each one.
     */
    public final CheckBox checkFont;
    public final CheckBox checkWallpaper;
    public final CheckBox checkLayout;
    public final CheckBox checkBack;
    public final View skipButton;
    public final View applyButton;
    public final View progressLayout;

    /**
     * Each lookup searches the whole inflated tree; an id missing from the layout leaves its field
     * null here and fails only when used.
     */
    private ActivityApplyThemeBinding(View root) {
        this.root = root;
        cancelButton = root.findViewById(R.id.cancel_button);
        dialogCard = root.findViewById(R.id.dialog_card);
        contentLayout = root.findViewById(R.id.content_layout);
        messageText = root.findViewById(R.id.message_text);
        checkFont = root.findViewById(R.id.check_font);
        checkWallpaper = root.findViewById(R.id.check_wallpaper);
        checkLayout = root.findViewById(R.id.check_layout);
        checkBack = root.findViewById(R.id.check_back);
        skipButton = root.findViewById(R.id.skip_button);
        applyButton = root.findViewById(R.id.apply_button);
        progressLayout = root.findViewById(R.id.progress_layout);
    }

    public static ActivityApplyThemeBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned root is detached and its layout_
        // attributes have no parent yet; the caller adds getRoot() to the window.
        return new ActivityApplyThemeBinding(inflater.inflate(R.layout.activity_apply_theme, null, false));
    }

    public View getRoot() {
        return root;
    }
}
