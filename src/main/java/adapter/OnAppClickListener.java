/*
 * Receives the App whose row was tapped in AppListAdapter.
 */
package adapter;

import com.ralrefen.openlauncher.model.App;

public interface OnAppClickListener {
    void onAppClick(App app);
}
