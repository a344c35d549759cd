/*
 * Inflates item_color in the parent's context and keeps its swatch view, a TextView whose
 * background SettingsColorAdapter tints per row.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

/** A row of the colour lists: one swatch. */
class SwatchHolder extends RecyclerView.ViewHolder {
    final TextView swatch;

    SwatchHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
        swatch = itemView.findViewById(R.id.swatch);
    }
}
