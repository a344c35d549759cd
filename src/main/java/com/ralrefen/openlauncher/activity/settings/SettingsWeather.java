/*
 * Shows and edits two weather settings stored in AppSettings: the refresh interval and the
 * temperature unit. refreshLabels fills both labels on start, and each row opens a single-choice
 * dialog whose pick is stored at once and echoed to its label. In dark mode the two cards take
 * getCardColor once the base layout is ready.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.ralrefen.openlauncher.R;

import utils.AppUtils;
import core.AppSettings;

import databinding.ActivitySettingsWeatherBinding;

public class SettingsWeather extends SettingsActivityBase {

    private ActivitySettingsWeatherBinding binding;

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();

        if (AppSettings.get().isDarkMode()) {
            ((CardView) findViewById(R.id.card_title)).setCardBackgroundColor(getCardColor());
            ((CardView) findViewById(R.id.card_content)).setCardBackgroundColor(getCardColor());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsWeatherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        refreshLabels();
        setupListeners();
    }

    private void setupListeners() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.llUpdateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers intervals from 30 to 180 minutes in steps of 30.
                AlertDialog.Builder builder = AppUtils.getDialogBuilder(SettingsWeather.this);
                builder.setTitle(getString(R.string.weather_time));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, R.layout.select_dialog_item_material);

                String min = getString(R.string.min);
                arrayAdapter.add("30 " + min);
                arrayAdapter.add("60 " + min);
                arrayAdapter.add("90 " + min);
                arrayAdapter.add("120 " + min);
                arrayAdapter.add("150 " + min);
                arrayAdapter.add("180 " + min);

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list position maps to minutes as 30 × (index + 1). For example, the
                        // fourth entry (index 3) stores 120, so the entries above must keep this
                        // order for the label and the stored value to agree.
                        AppSettings.get().setWeatherUpdateInterval(30 * (which + 1));
                        // The label is read back from AppSettings, so it shows what was actually
                        // stored.
                        binding.tvUpdateTime.setText(AppSettings.get().getWeatherUpdateInterval() + " " + getString(R.string.min));
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        });

        binding.llTemperatureUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = AppUtils.getDialogBuilder(SettingsWeather.this);
                builder.setTitle(getString(R.string.temperature_unit));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, R.layout.select_dialog_item_material);
                arrayAdapter.add(getString(R.string.temperature_unit_0));
                arrayAdapter.add(getString(R.string.temperature_unit_1));
                arrayAdapter.add(getString(R.string.temperature_unit_2));
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the unit already set does nothing. A real change reports
                        // RESULT_OK to the caller and sets the weather-needs-update flag.
                        if (AppSettings.get().getTemperatureUnit() != which) {
                            setResult(RESULT_OK);
                            AppSettings.get().setWeatherNeedUpdate(true);
                            // The dialog position is stored as the unit code, so the three entries
                            // must stay in the order of units 0, 1 and 2.
                            AppSettings.get().setTemperatureUnit(which);

                            int temperatureUnit = AppSettings.get().getTemperatureUnit();
                            // Units 0 and 1 have their own labels, and any other code falls to the
                            // unit_2 label, the same mapping refreshLabels uses.
                            if (temperatureUnit == 0) {
                                binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_0));
                            } else if (temperatureUnit == 1) {
                                binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_1));
                            } else {
                                binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_2));
                            }
                        }
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    /**
     * Called once from onCreate; after that, the dialog handlers update the labels directly.
     */
    private void refreshLabels() {
        binding.tvUpdateTime.setText(AppSettings.get().getWeatherUpdateInterval() + " " + getString(R.string.min));
        int temperatureUnit = AppSettings.get().getTemperatureUnit();
        if (temperatureUnit == 0) {
            binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_0));
        } else if (temperatureUnit == 1) {
            binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_1));
        } else {
            binding.tvTemperatureUnit.setText(getString(R.string.temperature_unit_2));
        }
    }
}
