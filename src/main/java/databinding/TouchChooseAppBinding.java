/*
 * Typed handles to the touch_choose_app layout: a title, a search field with its button and a
 * list. inflate builds the tree, the constructor looks up the four fields by id, and getRoot
 * returns the root for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.R;

public final class TouchChooseAppBinding {
    private final View root;
    public final View title;
    /**
     * Typed as EditText, so callers can read and watch its text through this field without a cast.
     */
    public final EditText searchInput;
    public final ImageView searchButton;
    public final RecyclerView recyclerView;

    private TouchChooseAppBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        searchInput = root.findViewById(R.id.search_input);
        searchButton = root.findViewById(R.id.search_button);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static TouchChooseAppBinding inflate(LayoutInflater inflater) {
        return new TouchChooseAppBinding(inflater.inflate(R.layout.touch_choose_app, null, false));
    }

    public View getRoot() {
        return root;
    }
}
