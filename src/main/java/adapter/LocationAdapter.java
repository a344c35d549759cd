/*
 * Keeps its own list of saved locations, filled by callers through getList, and shows each as a
 * name and address row. Drag and swipe gestures call onItemMove and onItemDismiss, which change
 * the list first and then notify the RecyclerView. A swipe also tells the LocationAdapterListener
 * which location went, and a tap reports the row's current position. setListener must be called
 * before any row is tapped or swiped.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.LocationWeather;

import java.util.ArrayList;
import java.util.Collections;

/** The saved locations: name and address per row; rows move and swipe out through LocationTouchCallback. */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {
    private final Context context;
    /**
     * Callers add to this list through getList and must then notify the adapter themselves.
     */
    private final ArrayList<LocationWeather> list = new ArrayList<>();
    private LocationAdapterListener listener;

    public LocationAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<LocationWeather> getList() {
        return list;
    }

    public void setListener(LocationAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Each call exchanges two neighbouring entries, one step of a drag; moving row 0 to row 2
     * takes two calls, (0,1) then (1,2), which carry the item along.
     */
    public void onItemMove(int from, int to) {
        Collections.swap(list, from, to);
        notifyItemMoved(from, to);
    }

    public void onItemDismiss(int position) {
        // The entry is removed before notifyItemRemoved so the count the RecyclerView reads
        // afterwards is already one smaller.
        LocationWeather location = list.remove(position);
        notifyItemRemoved(position);
        listener.onLocationDelete(location);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LocationWeather location = list.get(position);
        // Location "1", the device's own, has no name.
        holder.name.setText(location.getName() != null ? location.getName() : context.getString(R.string.weather_my_location));
        holder.address.setText(location.getAddress());
        // The position is read at click time, not bind time, because moves and removals shift rows
        // without rebinding them.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.location_name);
            address = view.findViewById(R.id.location_address);
        }
    }
}
