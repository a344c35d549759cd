/*
 * Stand-in for androidx.viewbinding.ViewBinding (AGP's view-binding runtime), which is not served:
 * the colour-picker library's own bindings implement it.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
