/*
 * Connects an ItemTouchHelper to LocationAdapter: vertical drags are reported as a move between
 * two adapter positions, and horizontal swipes as a removal at one position.
 */
package util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.LocationAdapter;

/** Long press and drag up or down moves a location; a swipe left or right deletes it. */
public class LocationTouchCallback extends ItemTouchHelper.Callback {
    private final LocationAdapter adapter;

    public LocationTouchCallback(LocationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // START and END rather than LEFT and RIGHT, so swiping also works in right-to-left
        // layouts.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so the drag carries on from
        // the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is ignored: a swipe either way dismisses the item.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
