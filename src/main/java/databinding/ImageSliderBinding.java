/*
 * Inflates the image slider layout and keeps a ViewPager for the images and a back button, each
 * looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.R;

public final class ImageSliderBinding {
    private final View root;
    public final ViewPager viewPager;
    public final View backButton;

    private ImageSliderBinding(View root) {
        this.root = root;
        viewPager = root.findViewById(R.id.view_pager);
        backButton = root.findViewById(R.id.back_button);
    }

    public static ImageSliderBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller must add getRoot() itself.
        return new ImageSliderBinding(inflater.inflate(R.layout.image_slider, null, false));
    }

    public View getRoot() {
        return root;
    }
}
