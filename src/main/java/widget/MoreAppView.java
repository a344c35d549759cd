/*
 * Shows one promoted app as a row. The constructor inflates the layout into the frame, colours its
 * texts for the current theme and makes the whole row clickable. setItem binds title, description
 * and icon, loading the icon with Glide. A tap checks whether the app's package is installed and
 * either launches it or opens MoreAppActivity with the item. open reads item, so setItem must run
 * before the row is tapped.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.huyanh.base.dao.BaseConfig;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.MoreAppActivity;

import core.AppSettings;
import databinding.MoreAppViewBinding;
import utils.AppHelper;

/** A row promoting an app: it opens the app when installed, else its promo card. */
public class MoreAppView extends FrameLayout {
    public final MoreAppViewBinding binding;
    private BaseConfig.more_apps item;

    public MoreAppView(Context context) {
        super(context);
        // Passing this as the parent attaches the inflated layout directly to the frame.
        binding = MoreAppViewBinding.inflate(LayoutInflater.from(context), this);
        // The rows sit on the dark or light cards of the settings screens.
        int textColor = ContextCompat.getColor(context, AppSettings.get().isDarkTheme() ? R.color.text_primary_dark : R.color.text_primary);
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        setOnClickListener(v -> open());
    }

    public void setItem(BaseConfig.more_apps item) {
        this.item = item;
        binding.title.setText(item.getTitle());
        binding.description.setText(item.getDescription());
        Glide.with(getContext()).load(item.getIcon()).into(binding.icon);
    }

    private void open() {
        if (AppHelper.isInstalled(getContext(), item.getPackagename())) {
            AppHelper.openPackage(getContext(), item.getPackagename());
        } else {
            // The whole item is handed to MoreAppActivity under the "more_app" extra.
            getContext().startActivity(new Intent(getContext(), MoreAppActivity.class).putExtra("more_app", item));
        }
    }
}
