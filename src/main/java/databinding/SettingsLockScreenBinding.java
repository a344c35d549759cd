/*
 * Inflates the lock-screen settings layout and keeps its views by id. These are a back control,
 * five rows, two SwitchCompat toggles, two check boxes and a TutorialView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.TutorialView;

public final class SettingsLockScreenBinding {
    private final View root;
    public final View back;
    /**
     * The rows are plain Views and act as touch areas; the switches and check boxes beside them
     * are separate fields, so tapping a row changes nothing until the caller toggles the matching
     * control.
     */
    public final View useLockScreenRow;
    public final View extraRow;
    public final View pinRow;
    public final View patternRow;
    public final View layoutRow;
    public final View wallpaperRow;
    public final SwitchCompat useLockScreenSwitch;
    public final SwitchCompat extraSwitch;
    /**
     * The pin and pattern check boxes are independent widgets; keeping them from both being
     * checked is up to the caller.
     */
    public final CheckBox pinCheck;
    public final CheckBox patternCheck;
    public final TutorialView tutorialView;

    /**
     * Each lookup runs once here; an id missing from the layout leaves a null field that fails
     * only when used.
     */
    private SettingsLockScreenBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        useLockScreenRow = root.findViewById(R.id.use_lock_screen_row);
        extraRow = root.findViewById(R.id.extra_row);
        pinRow = root.findViewById(R.id.pin_row);
        patternRow = root.findViewById(R.id.pattern_row);
        layoutRow = root.findViewById(R.id.layout_row);
        wallpaperRow = root.findViewById(R.id.wallpaper_row);
        useLockScreenSwitch = root.findViewById(R.id.use_lock_screen_switch);
        extraSwitch = root.findViewById(R.id.extra_switch);
        pinCheck = root.findViewById(R.id.pin_check);
        patternCheck = root.findViewById(R.id.pattern_check);
        tutorialView = root.findViewById(R.id.tutorial_view);
    }

    public static SettingsLockScreenBinding inflate(LayoutInflater inflater) {
        // The parent is null and the view is not attached; the caller must place getRoot() in the
        // window.
        return new SettingsLockScreenBinding(inflater.inflate(R.layout.settings_lock_screen, null, false));
    }

    public View getRoot() {
        return root;
    }
}
