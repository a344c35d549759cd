package adapter;

import com.ralrefen.openlauncher.model.SearchLocation;

/**
 * Told of the place picked from the results.
 */
public interface SearchLocationListener {
    void onLocationSelected(SearchLocation location);

    /** The user started scrolling the results, so the keyboard can go. */
    void onSearchDismissed();
}
