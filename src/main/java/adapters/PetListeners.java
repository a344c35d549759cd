package adapters;

import com.ralrefen.openlauncher.theme.PetApiItem;

/**
 * Holds the callbacks of the pets tab.
 */
public class PetListeners {
    /** Told the pet that was tapped. */
    public interface OnClickListener {
        void onClick(PetApiItem item);
    }
}
