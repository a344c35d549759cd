/*
 * Shows one row per wallpaper category, each holding a horizontal RecyclerView of that category's
 * thumbnails. The outer adapter owns the category list, filled through getList, and gives each row
 * a new inner ImageAdapter on every bind; the inner adapter reuses OnlineWallpaperAdapter's tile
 * holder and layout. Both levels report taps to one WallpaperListAdapterCallbacks.Listener: "see
 * all" with the category, a thumbnail with its image. The listener must be set before any tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperApiItem;

import java.util.ArrayList;
import java.util.List;

/** One row per wallpaper category: its name, a "see all" link and a strip of its thumbnails. */
public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.Holder> {
    private final Context context;
    /**
     * Filled by callers through getList, who must notify the adapter after changing it.
     */
    private final List<WallpaperApiItem> list = new ArrayList<>();
    private WallpaperListAdapterCallbacks.Listener listener;

    public WallpaperListAdapter(Context context) {
        this.context = context;
    }

    public List<WallpaperApiItem> getList() {
        return list;
    }

    public void setListener(WallpaperListAdapterCallbacks.Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_category, parent, false));
        // Set once when the holder is made, because the inner RecyclerView keeps its layout
        // manager across rebinds; only its adapter changes per bind.
        holder.images.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WallpaperApiItem item = list.get(position);
        holder.name.setText(item.getName());
        holder.seeAll.setOnClickListener(v -> listener.onSeeAllClick(item));
        // A new inner adapter on each bind replaces the category a recycled row showed before, so
        // thumbnails never carry over between categories.
        holder.images.setAdapter(new ImageAdapter(item.getList_images()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View seeAll;
        final RecyclerView images;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            seeAll = itemView.findViewById(R.id.see_all);
            images = itemView.findViewById(R.id.images);
        }
    }

    /** The thumbnails of one category. */
    class ImageAdapter extends RecyclerView.Adapter<OnlineWallpaperAdapter.Holder> {
        /**
         * Held by reference from the category item; this adapter neither copies nor changes it.
         */
        private final List<WallpaperApiItem.ListImages> images;

        ImageAdapter(List<WallpaperApiItem.ListImages> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public OnlineWallpaperAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OnlineWallpaperAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OnlineWallpaperAdapter.Holder holder, int position) {
            WallpaperApiItem.ListImages image = images.get(position);
            Glide.with(context).load(image.getSmall()).into(holder.image);
            // listener is the outer adapter's field, read when the thumbnail is tapped because
            // ImageAdapter is an inner class, so a listener set after binding still applies.
            holder.itemView.setOnClickListener(v -> listener.onImageClick(image));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
