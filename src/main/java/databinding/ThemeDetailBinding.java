/*
 * Typed handles to the views of the theme_detail layout: a card with title, icon, name and
 * description, an action button with its download icon and label, a screenshots list and a loading
 * view. inflate creates the tree unattached, and the private constructor resolves all fourteen
 * fields by id in one pass; getRoot returns the root for the caller to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class ThemeDetailBinding {
    private final View root;
    public final View content;
    public final View infoPanel;
    public final CardView card;
    public final View ivBack;
    public final TextView tvTitle;
    public final ImageView ivIcon;
    public final TextView tvName;
    public final TextView tvDesc;
    public final View btnAction;
    public final View ivDownload;
    public final TextView tvAction;
    public final TextView tvScreenshots;
    public final RecyclerView rcView;
    public final View loading;

    /**
     * Each lookup searches the whole tree under root and takes the first view with that id, so an
     * id used twice in the layout would bind the field to whichever comes first.
     */
    private ThemeDetailBinding(View root) {
        this.root = root;
        content = root.findViewById(R.id.content);
        infoPanel = root.findViewById(R.id.info_panel);
        card = root.findViewById(R.id.card);
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvName = root.findViewById(R.id.tv_name);
        tvDesc = root.findViewById(R.id.tv_desc);
        btnAction = root.findViewById(R.id.btn_action);
        ivDownload = root.findViewById(R.id.iv_download);
        tvAction = root.findViewById(R.id.tv_action);
        tvScreenshots = root.findViewById(R.id.tv_screenshots);
        rcView = root.findViewById(R.id.rc_view);
        loading = root.findViewById(R.id.loading);
    }

    public static ThemeDetailBinding inflate(LayoutInflater inflater) {
        return new ThemeDetailBinding(inflater.inflate(R.layout.theme_detail, null, false));
    }

    public View getRoot() {
        return root;
    }
}
