/*
 * Shows every entry of WallpaperResources.wallpapers as an image tile, taking the count straight
 * from that array, so the adapter keeps no list of its own. A tap starts WallpaperActivityPreview
 * with the tapped index as the "position" extra, the same index that picks the entry from that
 * array here.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivityPreview;

import core.WallpaperResources;

/** The built-in wallpapers; a tap opens the wallpaper in WallpaperActivityPreview. */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
    private final Context context;

    public WallpaperAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return WallpaperResources.wallpapers.length;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(WallpaperResources.wallpapers[position]).into(holder.image);
        // startActivity is called on the adapter's context without FLAG_ACTIVITY_NEW_TASK, so the
        // context passed in needs to be an Activity.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WallpaperActivityPreview.class);
            intent.putExtra("position", holder.getAdapterPosition());
            context.startActivity(intent);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The root of item_wallpaper must itself be an ImageView, as this cast requires.
            image = (ImageView) itemView;
        }
    }
}
