/*
 * Shows search results with LocationAdapter's holder and row layout, so both lists look alike. The
 * caller fills the public items list. A tap hands the SearchLocation at the row's current position
 * to the SearchLocationListener, and once the adapter is attached, the start of a drag in the list
 * also notifies that listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/** The places a search found: name and address per row; a tap picks the place. */
public class SearchLocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {
    private final Context context;
    public List<SearchLocation> items = new ArrayList<>();
    private SearchLocationListener listener;

    public SearchLocationAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only the change into the dragging state fires, not settling or idle, so one drag calls
        // onSearchDismissed once, not on every scrolled frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) listener.onSearchDismissed();
            }
        });
    }

    @Override
    public LocationAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(LocationAdapter.Holder holder, int position) {
        SearchLocation location = items.get(position);
        holder.name.setText(location.getName());
        holder.address.setText(location.getAddress());
        // The item is looked up when tapped rather than captured at bind time, so after the caller
        // replaces items and notifies, the tap still reports the row that is shown.
        holder.itemView.setOnClickListener(v -> listener.onLocationSelected(items.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
