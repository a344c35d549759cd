/*
 * Shows each string in the public list as a screenshot loaded through Glide, and passes the tapped
 * screenshot's position to the ItemClickListener. The caller fills the list and must notify the
 * adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.R;

import java.util.ArrayList;
import java.util.List;

/** A strip of screenshots; a tap reports the screenshot's position. */
public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Holder> {
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Public so the caller fills it directly; every bind and count reads it again.
     */
    public List<String> list = new ArrayList<>();

    public ScreenshotAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(list.get(position)).into(holder.image);
        // The position is read at click time, so it stays correct if rows shift after binding.
        holder.image.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            // The root of item_screenshot must itself be an ImageView, as this cast requires.
            image = (ImageView) view;
        }
    }

    public interface ItemClickListener {
        void onClick(int pos);
    }
}
