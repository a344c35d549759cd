/*
 * Typed handles to the wallpaper_preview layout: a preview image with back and apply buttons, an
 * options overlay and panel with lock, home, both and cancel buttons, and a progress view. inflate
 * builds the tree and the constructor resolves the ten fields by id once; getRoot returns the
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrefen.openlauncher.R;

public final class WallpaperPreviewBinding {
    private final View root;
    /**
     * Only previewImage has a specific type; the others are plain Views, so any view class fits
     * their ids.
     */
    public final ImageView previewImage;
    public final View backButton;
    public final View applyButton;
    public final View optionsOverlay;
    public final View optionsPanel;
    public final View lockButton;
    public final View homeButton;
    public final View bothButton;
    public final View cancelButton;
    public final View progress;

    private WallpaperPreviewBinding(View root) {
        this.root = root;
        previewImage = root.findViewById(R.id.preview_image);
        backButton = root.findViewById(R.id.back_button);
        applyButton = root.findViewById(R.id.apply_button);
        optionsOverlay = root.findViewById(R.id.options_overlay);
        optionsPanel = root.findViewById(R.id.options_panel);
        lockButton = root.findViewById(R.id.lock_button);
        homeButton = root.findViewById(R.id.home_button);
        bothButton = root.findViewById(R.id.both_button);
        cancelButton = root.findViewById(R.id.cancel_button);
        progress = root.findViewById(R.id.progress);
    }

    public static WallpaperPreviewBinding inflate(LayoutInflater inflater) {
        return new WallpaperPreviewBinding(inflater.inflate(R.layout.wallpaper_preview, null, false));
    }

    public View getRoot() {
        return root;
    }
}
