/*
 * Inflates the see-all wallpaper layout and keeps a back control, a title whose text can be set,
 * and the RecyclerView that lists the items.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class ActivitySettingsWallpaperSeeAllBinding {
    private final View root;
    public final View ivBack;
    public final TextView tvTitle;
    public final RecyclerView rcView;

    private ActivitySettingsWallpaperSeeAllBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        // Null if the layout lacks this id; the list still needs an adapter and layout manager
        // from the caller before it shows anything.
        rcView = root.findViewById(R.id.rc_view);
    }

    public static ActivitySettingsWallpaperSeeAllBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingsWallpaperSeeAllBinding(inflater.inflate(R.layout.activity_settings_wallpaper_see_all, null, false));
    }

    public View getRoot() {
        return root;
    }
}
