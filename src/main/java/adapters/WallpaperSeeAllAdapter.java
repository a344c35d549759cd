/*
 * Starts with an empty list that the caller fills through getList, which returns the adapter's own
 * list; the caller then notifies the adapter. Each row loads the image's small version with Glide
 * and reports that image to the listener given at construction.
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
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperApiItem;

import java.util.ArrayList;
import java.util.List;

/** Every image of one wallpaper category, as thumbnails. */
public class WallpaperSeeAllAdapter extends RecyclerView.Adapter<WallpaperSeeAllAdapter.Holder> {
    private final Context context;
    private final Listener listener;
    /**
     * Final and never replaced, so items added through getList are the ones getItemCount and
     * onBindViewHolder read.
     */
    private final List<WallpaperApiItem.ListImages> list = new ArrayList<>();

    public interface Listener {
        void onItemClick(WallpaperApiItem.ListImages image);
    }

    public WallpaperSeeAllAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<WallpaperApiItem.ListImages> getList() {
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WallpaperApiItem.ListImages image = list.get(position);
        // Each bind starts a new load into the recycled ImageView, and Glide's into replaces any
        // request still pending on that view.
        Glide.with(context).load(image.getSmall()).into(holder.image);
        // Captures this position's image, so a tap reports the image bound to the row.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(image));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
