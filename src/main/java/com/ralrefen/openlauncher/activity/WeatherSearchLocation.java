/*
 * Searches for a place to add as a weather location. The keyboard opens on start, and the search
 * key sends the encoded query to LocationHelper.search. Results or an empty state are shown on the
 * UI thread. Picking a result returns it as the "data" extra with RESULT_OK; the close and back
 * buttons hide the keyboard and return RESULT_CANCELED.
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;

import adapter.SearchLocationAdapter;
import adapter.SearchLocationListener;

import java.util.ArrayList;

import weather.LocationHelper;

import utils.AppUtils;

import databinding.ActivityWeatherSearchBinding;

public class WeatherSearchLocation extends BaseShowActivity {
    private ActivityWeatherSearchBinding binding;
    private SearchLocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWeatherSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(WeatherSearchLocation.this, binding.searchInput);
                setResult(Activity.RESULT_CANCELED);
                // The canceled result is set before leaving so the caller's onActivityResult skips
                // the add.
                onBackPressed();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(WeatherSearchLocation.this, binding.searchInput);
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
            }
        });
        // Opens the keyboard at once so the user can type without tapping the field.
        AppUtils.showKeyboard(WeatherSearchLocation.this, binding.searchInput);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setHasFixedSize(true);


        adapter = new SearchLocationAdapter(this);
        adapter.setListener(new SearchLocationListener() {
            @Override
            public void onLocationSelected(SearchLocation location) {
                AppUtils.hideKeyboard(WeatherSearchLocation.this, binding.searchInput);
                Intent data = new Intent();
                // The caller reads this extra back with get("data") and casts it to
                // SearchLocation.
                data.putExtra("data", location);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onSearchDismissed() {
                AppUtils.hideKeyboard(WeatherSearchLocation.this, binding.searchInput);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is percent-encoded for the query (a space becomes %20). The check
                    // below rejects empty input only, so blank space still turns into a search for
                    // "%20".
                    String location = Uri.encode(binding.searchInput.getText().toString());
                    // Returning false leaves an empty query to the keyboard's default handling.
                    if (location.isEmpty()) return false;

                    binding.progress.setVisibility(View.VISIBLE);
                    // Hides any earlier empty state while the new search runs.
                    binding.emptyView.setVisibility(View.GONE);

                    // Both callbacks switch to the UI thread before touching views or the adapter.
                    LocationHelper.search(location, new LocationHelper.Callback() {
                        @Override
                        public void onResult(ArrayList list) {
                            runOnUiThread(() -> showResults(list));
                        }

                        @Override
                        public void onFailure(String error) {
                            runOnUiThread(() -> showEmptyState());
                        }

                        // Replaces earlier results entirely; an empty list shows no rows but does
                        // not bring up the empty view.
                        private void showResults(ArrayList list) {
                            binding.progress.setVisibility(View.GONE);
                            adapter.items.clear();
                            adapter.items.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                        // Clears earlier results so a failed search does not leave stale rows
                        // under the empty view.
                        private void showEmptyState() {
                            binding.progress.setVisibility(View.GONE);
                            binding.emptyView.setVisibility(View.VISIBLE);
                            adapter.items.clear();
                            adapter.notifyDataSetChanged();

                        }
                    });


                    // True consumes the search action, so the keyboard does nothing further with
                    // it.
                    return true;
                }
                return false;
            }
        });
    }

}
