/*
 * Shows the fixed COLORS array as swatches, each drawn by tinting the holder's swatch. Position 0
 * is not a colour choice: it is drawn grey with a "+", and a tap on it calls onCustomColorClick
 * without changing the selection. A tap on any other position marks it selected, redraws all
 * swatches so the old mark clears, and reports that colour as a SettingsColorItem.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.SettingsColorItem;

/** The header colours: first a tile that opens the colour picker, then white, black and a palette. */
public class HeaderColorAdapter extends RecyclerView.Adapter<SwatchHolder> {
    /**
     * Index 0 fills the picker tile's slot, and neither its tint nor its click reads it; the
     * colours offered start at index 1, e.g. a tap on position 2 reports Color.BLACK.
     */
    private static final int[] COLORS = {Color.TRANSPARENT, Color.WHITE, Color.BLACK,
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF58D7FA, 0xFF2196F3, 0xFF9C27B0};
    /**
     * -1 matches no position, so no swatch is marked until the user picks one or the caller sets
     * this field.
     */
    public int selectedPosition = -1;
    private Listener listener;

    public interface Listener {
        void onColorClick(SettingsColorItem colorItem);

        void onCustomColorClick();
    }

    public HeaderColorAdapter(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SwatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwatchHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position) {
        holder.swatch.setBackgroundTintList(ColorStateList.valueOf(position == 0 ? Color.GRAY : COLORS[position]));
        holder.swatch.setText(position == 0 ? "+" : "");
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (clicked == 0) {
                listener.onCustomColorClick();
                return;
            }
            selectedPosition = clicked;
            // Rebinds every swatch, which clears the activated state of the one chosen before.
            notifyDataSetChanged();
            listener.onColorClick(new SettingsColorItem(COLORS[clicked]));
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }
}
