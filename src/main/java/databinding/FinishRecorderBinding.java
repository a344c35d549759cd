/*
 * Inflates the finish-recorder layout and keeps its content view and a preview ImageView, looked
 * up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrefen.openlauncher.R;

public final class FinishRecorderBinding {
    private final View root;
    public final View content;
    public final ImageView preview;

    private FinishRecorderBinding(View root) {
        this.root = root;
        content = root.findViewById(R.id.content);
        // The preview is an ImageView so the caller can set its image; it is null if the layout
        // lacks the id.
        preview = root.findViewById(R.id.preview);
    }

    public static FinishRecorderBinding inflate(LayoutInflater inflater) {
        return new FinishRecorderBinding(inflater.inflate(R.layout.finish_recorder, null, false));
    }

    public View getRoot() {
        return root;
    }
}
