/*
 * Inflates the home-wallpaper settings layout and holds its views by id. These are top and bottom
 * areas, a preview, and four BorderImageView choices, three of which have an edit view beside
 * them. There are also a blur control, a colour list with a picker and a seek bar, and save and
 * close-panel controls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.BorderImageView;

public final class ActivitySettingsWallpaperHomeBinding {
    private final View root;
    public final View viewTop;
    public final View viewBottom;
    public final View flPreview;
    public final View llPanel;
    /**
     * The four choice tiles are typed as BorderImageView so callers can use that class's own
     * methods; the edit views beside them are plain Views, and the default tile has none.
     */
    public final BorderImageView ivDefault;
    public final BorderImageView ivColor;
    public final BorderImageView ivGradient;
    public final BorderImageView ivPhoto;
    public final View ivColorEdit;
    public final View ivGradientEdit;
    public final View ivPhotoEdit;
    public final View ivBlur;
    public final ImageView ivPreview;
    public final RecyclerView rcColors;
    public final View tvSave;
    public final View ivClosePanel;
    public final View ivColorPicker;
    public final SeekBar sbColor;

    /**
     * Every field is found once here; an id absent from the layout leaves a null field that
     * callers hit only when they use it.
     */
    private ActivitySettingsWallpaperHomeBinding(View root) {
        this.root = root;
        viewTop = root.findViewById(R.id.view_top);
        viewBottom = root.findViewById(R.id.view_bottom);
        flPreview = root.findViewById(R.id.fl_preview);
        llPanel = root.findViewById(R.id.ll_panel);
        ivDefault = root.findViewById(R.id.iv_default);
        ivColor = root.findViewById(R.id.iv_color);
        ivGradient = root.findViewById(R.id.iv_gradient);
        ivPhoto = root.findViewById(R.id.iv_photo);
        ivColorEdit = root.findViewById(R.id.iv_color_edit);
        ivGradientEdit = root.findViewById(R.id.iv_gradient_edit);
        ivPhotoEdit = root.findViewById(R.id.iv_photo_edit);
        ivBlur = root.findViewById(R.id.iv_blur);
        ivPreview = root.findViewById(R.id.iv_preview);
        rcColors = root.findViewById(R.id.rc_colors);
        tvSave = root.findViewById(R.id.tv_save);
        ivClosePanel = root.findViewById(R.id.iv_close_panel);
        ivColorPicker = root.findViewById(R.id.iv_color_picker);
        sbColor = root.findViewById(R.id.sb_color);
    }

    public static ActivitySettingsWallpaperHomeBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to the
        // window before the views show.
        return new ActivitySettingsWallpaperHomeBinding(inflater.inflate(R.layout.activity_settings_wallpaper_home, null, false));
    }

    public View getRoot() {
        return root;
    }
}
