/*
 * Typed handles to the theme_gift layout: a back view and two cards with a LinearLayout each.
 * inflate makes the tree, the constructor resolves the five fields by id, and getRoot returns its
 * top.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ralrefen.openlauncher.R;

public final class ThemeGiftBinding {
    private final View root;
    public final View ivBack;
    public final CardView cardMoreApps;
    public final CardView cardMoreTools;
    /**
     * Declared as LinearLayout, so the views at ll_more_apps and ll_more_tools must be
     * LinearLayouts or subclasses of it.
     */
    public final LinearLayout llMoreApps;
    public final LinearLayout llMoreTools;

    private ThemeGiftBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        cardMoreApps = root.findViewById(R.id.card_more_apps);
        cardMoreTools = root.findViewById(R.id.card_more_tools);
        llMoreApps = root.findViewById(R.id.ll_more_apps);
        llMoreTools = root.findViewById(R.id.ll_more_tools);
    }

    public static ThemeGiftBinding inflate(LayoutInflater inflater) {
        return new ThemeGiftBinding(inflater.inflate(R.layout.theme_gift, null, false));
    }

    public View getRoot() {
        return root;
    }
}
