/*
 * Lists the locales in its own list, filled by callers through getList, one checkable text row
 * each. Each row shows the locale's name written in that same locale, and the row whose locale
 * equals Analytics' current one is checked. A tap passes the row's Locale to the listener; the
 * adapter moves no check itself, so the mark changes only when the current locale does and the
 * rows are rebound.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tools.Analytics;

/** The languages the app has, each by its own name, the one in use checked. */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final List<Locale> list = new ArrayList<>();
    private OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Locale locale);
    }

    public List<Locale> getList() {
        return list;
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Locale locale = list.get(position);
        // Naming each locale in itself means German shows as "Deutsch" whatever language the app
        // is in.
        holder.name.setText(locale.getDisplayName(locale));
        // Locale.equals compares the whole locale, so a language on its own does not equal the
        // same language with a country.
        holder.name.setChecked(locale.equals(Analytics.getInstance().getLocale()));
        holder.name.setOnClickListener(v -> listener.onLanguageSelected(locale));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        ViewHolder(CheckedTextView name) {
            super(name);
            this.name = name;
        }
    }
}
