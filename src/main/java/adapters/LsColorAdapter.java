/*
 * Shows the fixed COLORS palette as tinted swatches, one of which can be marked selected. A tap
 * stores the tapped position as selectedPosition, rebinds all swatches so only that one stays
 * activated, and reports the colour as a SettingsColorItem to the listener, which must be set
 * before any tap.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.SettingsColorItem;

/** The lock-screen background colours; the first is the editor's default. */
public class LsColorAdapter extends RecyclerView.Adapter<SwatchHolder> {
    /**
     * Package-visible; list positions match indexes here, so a selectedPosition of 3 means
     * COLORS[3].
     */
    static final int[] COLORS = {0xFF58D7FA, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFFF44336,
            0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A, 0xFF4CAF50, 0xFF009688, 0xFF607D8B};
    public int selectedPosition = -1;
    private Listener listener;

    public interface Listener {
        void onColorClick(SettingsColorItem colorItem);
    }

    public LsColorAdapter(Context context) {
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
        holder.swatch.setBackgroundTintList(ColorStateList.valueOf(COLORS[position]));
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            // Reads the selectedPosition set just above, so the colour reported is the one tapped.
            listener.onColorClick(new SettingsColorItem(COLORS[selectedPosition]));
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }
}
