/*
 * Reports a location swiped out of LocationAdapter, or a tapped row's position.
 */
package adapter;

import com.ralrefen.openlauncher.model.LocationWeather;

public interface LocationAdapterListener {
    void onLocationDelete(LocationWeather location);

    void onClick(int position);
}
