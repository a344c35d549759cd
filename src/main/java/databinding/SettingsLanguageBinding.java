/*
 * Inflates the language settings layout and keeps a background, a header, a back control, a
 * primary button typed as a TextView, a RecyclerView of choices and a TemplateView from Google's
 * native ad templates.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.ralrefen.openlauncher.R;

public final class SettingsLanguageBinding {
    private final View root;
    public final View background;
    public final View header;
    public final View back;
    public final TextView primaryButton;
    public final RecyclerView recyclerView;
    public final TemplateView adContainer;

    private SettingsLanguageBinding(View root) {
        this.root = root;
        background = root.findViewById(R.id.background);
        header = root.findViewById(R.id.header);
        back = root.findViewById(R.id.back);
        primaryButton = root.findViewById(R.id.primary_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        // The ad slot is a TemplateView so an ad can be handed to it directly; it is null if the
        // layout lacks the id.
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static SettingsLanguageBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller attaches getRoot().
        return new SettingsLanguageBinding(inflater.inflate(R.layout.settings_language, null, false));
    }

    public View getRoot() {
        return root;
    }
}
