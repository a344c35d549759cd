/*
 * Inflates the lock-screen layout editor and looks up its views once by id. These are preview
 * surfaces, the header, the action buttons, the sliding panels with their show and close controls,
 * and the colour, typeface and emoji pickers. Fields typed as a concrete widget let callers use
 * that widget's own methods without casting, and the rest are plain Views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.LockScreenDemoView;
import com.ralrefen.openlauncher.widget.WallpaperPreview;

public final class ActivitySettingsLsLayoutBinding {
    private final View root;
    public final View statusBar;
    public final View bottomContainer;
    public final WallpaperPreview preview;
    public final LockScreenDemoView demoWallpaper;
    /**
     * The header is a nested layout, so its icon, title and subtitle are reached through a second
     * binding rather than as fields of this one.
     */
    public final LsHeaderBinding header;
    /**
     * Unlike cancel and save, done is typed as a TextView, so its text can be changed directly.
     */
    public final TextView done;
    public final View cancel;
    public final View save;
    public final View editHome;
    public final View loadingView;
    public final View leftPanel;
    public final View rightPanel;
    public final View bottomPanel;
    public final View showLeftPanel;
    public final View showRightPanel;
    public final View closeBottomPanel;
    public final View closeRightPanel;
    public final View lsColorPicker;
    public final View emojiBackspace;
    public final View previewContainer;
    public final View previewBottomBar;
    public final RecyclerView typefaceList;
    public final RecyclerView headerColorList;
    public final RecyclerView lsColorList;
    public final SeekBar headerColorSeekBar;
    public final SeekBar lsColorSeekBar;
    public final EmojiPickerView emojiPicker;
    public final TextView emojiText;
    public final TextView emojiCount;

    private ActivitySettingsLsLayoutBinding(View root) {
        this.root = root;
        statusBar = root.findViewById(R.id.status_bar);
        bottomContainer = root.findViewById(R.id.bottom_container);
        preview = root.findViewById(R.id.preview);
        demoWallpaper = root.findViewById(R.id.demo_wallpaper);
        // The header's view must exist: LsHeaderBinding's constructor calls findViewById on it, so
        // a missing header id throws a NullPointerException while inflating. Its children are then
        // searched only inside the header, so same-id views elsewhere in the layout cannot be
        // picked up.
        header = LsHeaderBinding.bind(root.findViewById(R.id.header));
        done = root.findViewById(R.id.done);
        cancel = root.findViewById(R.id.cancel);
        save = root.findViewById(R.id.save);
        editHome = root.findViewById(R.id.edit_home);
        loadingView = root.findViewById(R.id.loading_view);
        leftPanel = root.findViewById(R.id.left_panel);
        rightPanel = root.findViewById(R.id.right_panel);
        bottomPanel = root.findViewById(R.id.bottom_panel);
        showLeftPanel = root.findViewById(R.id.show_left_panel);
        showRightPanel = root.findViewById(R.id.show_right_panel);
        closeBottomPanel = root.findViewById(R.id.close_bottom_panel);
        closeRightPanel = root.findViewById(R.id.close_right_panel);
        lsColorPicker = root.findViewById(R.id.ls_color_picker);
        emojiBackspace = root.findViewById(R.id.emoji_backspace);
        previewContainer = root.findViewById(R.id.preview_container);
        previewBottomBar = root.findViewById(R.id.preview_bottom_bar);
        typefaceList = root.findViewById(R.id.typeface_list);
        headerColorList = root.findViewById(R.id.header_color_list);
        lsColorList = root.findViewById(R.id.ls_color_list);
        // The two seek bars sit beside the two colour lists, one pair named for the header and one
        // for the lock screen.
        headerColorSeekBar = root.findViewById(R.id.header_color_seek_bar);
        lsColorSeekBar = root.findViewById(R.id.ls_color_seek_bar);
        emojiPicker = root.findViewById(R.id.emoji_picker);
        emojiText = root.findViewById(R.id.emoji_text);
        emojiCount = root.findViewById(R.id.emoji_count);
    }

    public static ActivitySettingsLsLayoutBinding inflate(LayoutInflater inflater) {
        // The parent is null and attachToRoot is false, so the result is the layout's own root,
        // not yet attached; the caller must add getRoot() to the window itself.
        return new ActivitySettingsLsLayoutBinding(inflater.inflate(R.layout.activity_settings_ls_layout, null, false));
    }

    public View getRoot() {
        return root;
    }
}
