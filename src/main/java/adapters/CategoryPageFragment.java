/*
 * A fragment showing a three-column grid of tiles built from two parallel lists, which add fills
 * before the view is made. Tile i shows images[i] with names[i], hiding the name when it is null,
 * and a tap passes the tile's position to the OnTileClickListener that the caller sets on the
 * field. The lists and the listener live only in fields, not in fragment arguments.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/** A page of the theme store: one category's entries as a grid of tiles, each an image and a name. */
public class CategoryPageFragment extends Fragment {
    /**
     * images and names stay the same length because add appends to both; the adapter counts images
     * and reads names at the same position.
     */
    final List<String> images = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    OnTileClickListener listener;

    interface OnTileClickListener {
        void onClick(int index);
    }

    /** A name may be null: the tile then shows only its image. */
    void add(String image, String name) {
        images.add(image);
        names.add(name);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is the fragment's whole view; no layout file is inflated for the page.
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new WrapContentGridLayoutManager(inflater.getContext(), 3));
        grid.setAdapter(new TileAdapter());
        return grid;
    }

    class TileAdapter extends RecyclerView.Adapter<TileHolder> {
        @NonNull
        @Override
        public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TileHolder holder, int position) {
            Glide.with(holder.image).load(images.get(position)).into(holder.image);
            holder.name.setText(names.get(position));
            // Visibility is set on every bind, not only for null names, because a recycled tile
            // may still have its name hidden from an earlier entry.
            holder.name.setVisibility(names.get(position) == null ? View.GONE : View.VISIBLE);
            // Reports the tile's index in the two lists, read at click time so it matches the row
            // currently shown.
            holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        TileHolder(View view) {
            super(view);
            image = view.findViewById(R.id.tile_image);
            name = view.findViewById(R.id.tile_name);
        }
    }
}
