package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.SettingsColorItem;

/** The home-screen colours, the same palette as the lock screen's; selectedIndex -1 marks none. */
public class SettingsColorAdapter extends RecyclerView.Adapter<SettingsColorAdapter.Holder> {
    private final Context context;
    public int selectedIndex = -1;
    private Listener listener;

    public interface Listener {
        void onItemClick(SettingsColorItem item);
    }

    public SettingsColorAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.swatch.setBackgroundTintList(ColorStateList.valueOf(LsColorAdapter.COLORS[position]));
        holder.itemView.setActivated(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onItemClick(new SettingsColorItem(LsColorAdapter.COLORS[selectedIndex]));
        });
    }

    @Override
    public int getItemCount() {
        return LsColorAdapter.COLORS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }
}
