/*
 * Shows three fixed source tiles followed by one tile per online category, all in the same tile
 * layout. Positions 0 to 2 go to the colour, emoji and photo actions, and any later position p
 * shows category p - 3 from the list given to setItems. Every tap goes to the Listener, which must
 * be set before tiles are tapped. setItems does not notify, so the caller calls
 * notifyDataSetChanged after it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperApiItem;

import java.util.ArrayList;

/**
 * The sources of a new wallpaper: a colour, emoji and a photo of one's own, then one cover per
 * online category.
 */
public class OnlineWallpaperAdapter extends RecyclerView.Adapter<OnlineWallpaperAdapter.Holder> {
    /**
     * The number of fixed tiles before the first category; getItemCount and the index in
     * onBindViewHolder both use it, e.g. two categories give five tiles, and tile 4 shows category
     * 1.
     */
    private static final int SOURCES = 3;
    private final Context context;
    private ArrayList<WallpaperApiItem> items = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onCreateClick();

        void onStyleClick();

        void onPickPhotoClick();

        void onSeeAllClick(WallpaperApiItem item);
    }

    public OnlineWallpaperAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<WallpaperApiItem> items) {
        // Replaces the reference, not the contents; the adapter then reads the caller's list
        // directly.
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == 0) {
            holder.bind(R.drawable.ic_wallpaper_color, R.string.wallpaper_source_color, v -> listener.onCreateClick());
        } else if (position == 1) {
            holder.bind(R.drawable.ic_wallpaper_emoji, R.string.wallpaper_source_emoji, v -> listener.onStyleClick());
        } else if (position == 2) {
            holder.bind(R.drawable.ic_wallpaper_photo, R.string.wallpaper_source_photo, v -> listener.onPickPhotoClick());
        } else {
            WallpaperApiItem item = items.get(position - SOURCES);
            holder.label.setText(item.getName());
            // The cover is the small version of the category's first image, so each category must
            // hold at least one image.
            Glide.with(context).load(item.getList_images().get(0).getSmall()).into(holder.image);
            holder.itemView.setOnClickListener(v -> listener.onSeeAllClick(item));
        }
    }

    @Override
    public int getItemCount() {
        return SOURCES + items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.label);
        }

        void bind(int imageRes, int labelRes, View.OnClickListener onClick) {
            // Holders are reused between fixed sources and categories; clearing any pending Glide
            // load first keeps a late category cover from landing over the fixed icon.
            Glide.with(itemView).clear(image);
            image.setImageResource(imageRes);
            label.setText(labelRes);
            itemView.setOnClickListener(onClick);
        }
    }
}
