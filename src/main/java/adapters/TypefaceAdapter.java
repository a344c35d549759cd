/*
 * Lists one sample per BaseTypeface.STYLE value and draws each sample in the typeface for its
 * position. A tap marks that row and hands a BaseTypeface of the matching style to the listener.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.R;

/** The header typefaces, one sample each; the item at a STYLE's ordinal is that style. */
public class TypefaceAdapter extends RecyclerView.Adapter<TypefaceAdapter.Holder> {
    private final Context context;
    /**
     * Starts at 0, so the first style shows as activated until a screen sets the current one;
     * positions equal STYLE ordinals, so 2 is STYLE.values()[2].
     */
    public int selectedPosition;
    private Listener listener;

    public interface Listener {
        void onTypefaceClick(BaseTypeface typeface);
    }

    public TypefaceAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_typeface, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Passes the position as the style index; this lines up because getItemCount is the STYLE
        // count.
        holder.sample.setTypeface(BaseTypeface.getTypeface(position, Typeface.NORMAL));
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so a recycled holder reports its current row; the whole list is
            // then redrawn to move the activated mark.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onTypefaceClick(new BaseTypeface(BaseTypeface.STYLE.values()[selectedPosition]));
        });
    }

    @Override
    public int getItemCount() {
        return BaseTypeface.STYLE.values().length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView sample;

        Holder(View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.sample);
        }
    }
}
