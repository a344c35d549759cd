/*
 * Shows one swatch per entry of LsColorAdapter.COLORS and marks the selected one as activated. A
 * tap records the position, redraws every row and passes the tapped colour to the listener as a
 * SettingsColorItem.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.SettingsColorItem;

/** The home-screen colours, the same palette as the lock screen's; selectedIndex -1 marks none. */
public class SettingsColorAdapter extends RecyclerView.Adapter<SwatchHolder> {
    /**
     * Public so a screen can preset the current colour before the first bind; at -1 no position
     * matches, so no row is activated.
     */
    public int selectedIndex = -1;
    private Listener listener;

    public interface Listener {
        void onItemClick(SettingsColorItem item);
    }

    public SettingsColorAdapter(Context context) {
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
        holder.swatch.setBackgroundTintList(ColorStateList.valueOf(LsColorAdapter.COLORS[position]));
        holder.itemView.setActivated(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at tap time instead of the bound one, and
            // notifyDataSetChanged then clears the old highlight and sets the new one.
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onItemClick(new SettingsColorItem(LsColorAdapter.COLORS[selectedIndex]));
        });
    }

    @Override
    public int getItemCount() {
        return LsColorAdapter.COLORS.length;
    }
}
