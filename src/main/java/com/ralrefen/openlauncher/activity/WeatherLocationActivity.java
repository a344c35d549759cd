/*
 * Manages the list of saved weather locations. Stored LocationWeather records fill a RecyclerView
 * whose touch gestures go to LocationTouchCallback, new entries come from WeatherSearchLocation,
 * and deletions go through the adapter listener. On back, the adapter's whole list is written back
 * to the database. Tapping a row returns its index to the caller as "positionTmp".
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;

import adapter.LocationAdapter;
import adapter.LocationAdapterListener;

import util.LocationTouchCallback;

import common.Logger;

import databinding.ActivityWeatherLocationBinding;

public class WeatherLocationActivity extends BaseShowActivity {
    private ActivityWeatherLocationBinding binding;
    /**
     * Matches the search screen's result in onActivityResult.
     */
    private static int searchRequestCode = 122;
    private LocationAdapter adapter;


    private void onAddLocationClick(View view) {
        openLocationSearch();
    }

    private void openLocationSearch() {
        Intent intent = new Intent(this, WeatherSearchLocation.class);
        startActivityForResult(intent, searchRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The id joins name, state and country with dashes: "Springfield", "IL", "US" gives
        // "Springfield-IL-US". The entry is added to the list and saved right away.
        if (requestCode == searchRequestCode && resultCode == RESULT_OK) {
            try {
                // A missing extra or a failed cast throws; the exception is logged and the add is
                // skipped.
                SearchLocation location = (SearchLocation) data.getExtras().get("data");

                LocationWeather newLocation = new LocationWeather(location.getName() + "-" + location.getState() + "-" + location.getCountry(), location.getName(), location.getCoord_lat(), location.getCoord_lon(), location.getAddress());
                adapter.getList().add(newLocation);
                adapter.notifyDataSetChanged();
                Application.getInstance().getDatabase().saveLocationWeather(newLocation);
            } catch (Exception e) {
                Logger.exception("AUTOCOMPLETE_REQUEST_CODE", e);
            }
        }
    }

    /**
     * Both the system back and a row tap come through here, so the adapter's current list,
     * including any reordering by the touch callback, is saved before leaving.
     */
    @Override
    public void onBackPressed() {
        Application.getInstance().getDatabase().replaceLocationWeathers(adapter.getList());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWeatherLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        findViewById(R.id.add).setOnClickListener(this::onAddLocationClick);
        adapter = new LocationAdapter(this);
        ItemTouchHelper.Callback callback = new LocationTouchCallback(adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        adapter.setListener(new LocationAdapterListener() {
            @Override
            public void onLocationDelete(LocationWeather location) {
                Application.getInstance().getDatabase().deleteLocationWeather(location);
            }

            @Override
            public void onClick(int position) {
                Intent result = new Intent();
                result.putExtra("positionTmp", position);
                // The result is set before onBackPressed so it is delivered when the activity
                // finishes.
                WeatherLocationActivity.this.setResult(Activity.RESULT_OK, result);
                WeatherLocationActivity.this.onBackPressed();
            }
        });

        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // Clears any earlier rows so the list mirrors the database exactly.
        adapter.getList().clear();

        adapter.getList().addAll(Application.getInstance().getDatabase().getLocationWeathers());

        adapter.notifyDataSetChanged();

    }
}
