package com.ralrefen.openlauncher.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

import java.util.ArrayList;
import java.util.List;

/** The theme store's category strip: the names of the current tab's categories, one highlighted. */
public class AdapterThemeCategory extends RecyclerView.Adapter<AdapterThemeCategory.Holder> {
    private final Context context;
    /**
     * Returned live by getList(): callers fill it and must notify the adapter themselves.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Highlighted row. Changing it redraws nothing until the adapter is notified.
     */
    public int currentPosition = 0;
    private AdapterThemeCategoryListener listener;

    public AdapterThemeCategory(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    public void setAdapterThemeCategoryListener(AdapterThemeCategoryListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_theme_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(list.get(position));
        holder.name.setSelected(position == currentPosition);
        holder.name.setOnClickListener(v -> {
            // The position at click time, not at bind time. It can be RecyclerView.NO_POSITION
            // (-1) during a layout change and is passed on as is.
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // item_theme_category's root must itself be a TextView, or this cast throws.
            name = (TextView) view;
        }
    }

    public interface AdapterThemeCategoryListener {
        void onClick(int position);
    }
}
