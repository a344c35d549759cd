/*
 * Shows the lock-screen wallpaper sets from the launcher database in a RecyclerView, with a fixed
 * add tile at position 0, so a set's list index is its position minus one. The constructor loads
 * the list once; reloadItems replaces it, and the caller then notifies the adapter. Taps go to the
 * OnItemActionListener given through setListener, which must be set before any tile is tapped. The
 * shuffle flag only changes which image a tile picks when it is bound, so a change shows on the
 * next bind.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperDBItem;

import java.io.File;
import java.util.List;
import java.util.Random;

import core.WallpaperResources;
import utils.AppUtils;

/**
 * The lock-screen wallpaper sets: an add tile, then one tile per saved set, the active one marked.
 * A tile shows the set's first image, or in the shuffle view one of its images at random.
 */
public class LsWallpaperAdapter extends RecyclerView.Adapter<LsWallpaperAdapter.Holder> {
    /**
     * Receives the three tile actions: a tap on the add tile, a tap on a set tile, and a tap on
     * that tile's delete button, each with the set bound to the tile.
     */
    public interface OnItemActionListener {
        void onAddClicked();

        void onItemSelected(WallpaperDBItem item);

        void onItemDeleted(WallpaperDBItem item);
    }

    /**
     * Read at each bind: when true, a tile picks a random image index, so binding the same set
     * again can show another image.
     */
    public boolean shuffle = false;
    private final Context context;
    private final Random random = new Random();
    /**
     * Replaced as a whole by reloadItems; getList returns this same list, so callers see whichever
     * list is current at the time.
     */
    private List<WallpaperDBItem> list;
    private OnItemActionListener listener;

    public LsWallpaperAdapter(Context context) {
        this.context = context;
        reloadItems();
    }

    public List<WallpaperDBItem> getList() {
        return list;
    }

    /** Refills the list from the database; the caller notifies. */
    public void reloadItems() {
        list = Application.getInstance().getDatabase().getWallpapers();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the set count for the add tile, so an empty database still gives one item.
        return list.size() + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ls_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The add branch hides the active and delete views itself because holders are recycled and
        // may still carry a set tile's visibilities.
        boolean add = position == 0;
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.active.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onAddClicked());
            return;
        }
        // Steps past the add tile: position 1 is list index 0.
        WallpaperDBItem item = list.get(position - 1);
        holder.active.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Cancels any Glide load still pending from the holder's previous set, so a late image
        // cannot overwrite the bitmap or placeholder set below.
        Glide.with(context).clear(holder.image);
        if (item.getLsWallpaperStyle() == WallpaperResources.WallpaperStyle.DEVICE) {
            // The device's own wallpaper has no files to delete.
            holder.delete.setVisibility(View.GONE);
            holder.image.setImageBitmap(AppUtils.getWallpaperBitmap(context));
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            File[] files = item.getImages(context);
            if (files.length == 0) {
                // a set with no images yet, like the seeded set 2
                holder.image.setImageResource(R.drawable.no_cover_image);
            } else {
                // Example: with 5 images and shuffle on, nextInt(5) picks an index from 0 to 4;
                // with shuffle off the first file is always used.
                Glide.with(context).load(files[shuffle ? random.nextInt(files.length) : 0]).into(holder.image);
            }
        }
        // The lambdas capture this bind's item, so a tap reports the set this tile shows now.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(item));
        holder.delete.setOnClickListener(v -> listener.onItemDeleted(item));
    }

    /**
     * Looks up the four views of item_ls_wallpaper once per inflated row, so binds do not repeat
     * findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;
        final View active;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ls_wallpaper_image);
            add = itemView.findViewById(R.id.ls_wallpaper_add);
            active = itemView.findViewById(R.id.ls_wallpaper_active);
            delete = itemView.findViewById(R.id.ls_wallpaper_delete);
        }
    }
}
