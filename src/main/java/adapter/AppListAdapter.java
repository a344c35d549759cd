/*
 * Shows the caller's App list as rows, binding an icon, a label and a click handler to each. The
 * list is kept by reference, so the caller changes it and then notifies this adapter; the adapter
 * itself never edits it. A tap on a row passes that row's App to the OnAppClickListener given at
 * construction.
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

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityBase;
import com.ralrefen.openlauncher.model.App;

import java.util.ArrayList;

/** The apps to choose from, one row each (icon and label); shows the caller's list as it changes. */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Context context;
    private final OnAppClickListener listener;
    /**
     * Shared with the caller; getItemCount reads its size on every layout pass, so changes show
     * only after a notify call.
     */
    private final ArrayList<App> apps;

    public AppListAdapter(Context context, OnAppClickListener listener, ArrayList<App> apps) {
        this.context = context;
        this.listener = listener;
        this.apps = apps;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        App app = apps.get(position);
        app.loadIconApp(holder.icon);
        holder.label.setText(app.getLabel());
        // the row text follows the settings screen's dark or light look
        if (context instanceof SettingsActivityBase) holder.label.setTextColor(((SettingsActivityBase) context).getPrimaryTextColor());
        // The lambda captures the App bound at this position, so each rebind of a recycled holder
        // replaces it with the new row's App.
        holder.itemView.setOnClickListener(v -> listener.onAppClick(app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
        }
    }
}
