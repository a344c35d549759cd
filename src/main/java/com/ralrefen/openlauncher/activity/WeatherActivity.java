/*
 * Runs the weather screen, which shows a pager of saved location pages over a cross-fading
 * background, after an optional interstitial ad and a device location lookup. onCreate either goes
 * straight to hideLoading (ad-free users, or missing location permission) or shows the loading
 * view and starts waitForAd, whose paths both end in hideLoading on the UI thread. hideLoading
 * hands off to requestLocationPermission, which either asks through a dialog or calls
 * requestLocation. requestLocation writes the device position into the stored location with id
 * "1", then calls loadWeatherPages, which builds the pager or, when nothing is stored, shows the
 * location-settings dialog. Screens opened from here report back through onActivityResult, which
 * re-runs location lookup or page loading.
 */
package com.ralrefen.openlauncher.activity;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import adapter.WeatherPagerAdapter;

import weather.LocationHelper;

import common.Logger;
import tools.DebugLog;

import databinding.ActivityWeatherBinding;

import app.ads.AdsConfig;

import core.AppSettings;

import tools.Analytics;

public class WeatherActivity extends BaseShowActivity {

    public ActivityWeatherBinding binding;
    /**
     * Keeps showLocationSettingsDialog from stacking a second dialog while one is open; every
     * button of that dialog resets it.
     */
    private boolean dialogShown = false;
    /**
     * Placeholder for the next background load; updateBackgroundResource replaces it after each
     * load, so the next cross-fade starts from the image just requested.
     */
    public int defaultBackgroundRes = 2131232171;
    private WeatherPagerAdapter pagerAdapter;
    /**
     * Page selected whenever the pager is rebuilt; set from the location list's result (request
     * 1237), 0 otherwise.
     */
    private int currentPosition = 0;
    /** The fresh-fix request's callback, removed at destroy if no fix came before. */
    private LocationCallback locationCallback;

    /**
     * Shared end of the loading phase; every startup path in onCreate reaches the permission and
     * location flow through here.
     */
    private void hideLoading() {
        binding.loading.setVisibility(View.GONE);
        requestLocationPermission();
    }

    /**
     * Runs posted after updatePageBackground starts a load, so the placeholder for the following
     * page change is that page's own background.
     */
    private void updateBackgroundResource(int position) {

        defaultBackgroundRes = pagerAdapter.getBackground(position);
    }

    /**
     * Both coarse and fine permission must be granted to go straight to requestLocation. Otherwise
     * a non-cancelable dialog offers two exits: the negative button closes the activity, and the
     * positive one requests both permissions with code 1257 and then closes it as well.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(2131887367));
            builder.setMessage(getString(2131887368));
            builder.setNegativeButton(2131886334, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton(2131886123, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Home home = Home.instance;
                        if (home != null) {
                            // When Home.instance is set, the permission result is delivered to
                            // that activity instead of this one.
                            ActivityCompat.requestPermissions(home, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1257);
                        } else {
                            ActivityCompat.requestPermissions(WeatherActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1257);
                        }
                    } catch (Exception e) {
                        Logger.exception("weatherActivity", e);
                    }
                    // Runs whether or not the request call threw, since the exception is caught
                    // above.
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * With no stored locations it falls back to the location-settings dialog. Otherwise it builds
     * a fresh adapter on every call and keeps every page alive by setting the offscreen limit to
     * the item count (3 locations give a limit of 3).
     */
    private void loadWeatherPages() {
        Logger.info("loadData weather detail new size location " + Application.getInstance().getDatabase().getLocationWeathers().size());
        if (Application.getInstance().getDatabase().getLocationWeathers().size() == 0) {
            showLocationSettingsDialog();
        } else {
            pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager(), WeatherActivity.this);
            binding.viewPager.setOffscreenPageLimit(pagerAdapter.getItems().size());
            binding.viewPager.setAdapter(pagerAdapter);
            // This method runs again after each location fix and screen result, so older listeners
            // are removed first to avoid duplicate background loads per page change.
            binding.viewPager.clearOnPageChangeListeners();
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                    // This method is called when the user is scrolling the ViewPager
                }

                @Override
                public void onPageSelected(int position) {
                    // This method is called once a new page becomes the current page
                    updatePageBackground(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // This method is called when the scrolling state changes
                }

            });
            binding.indicator.setViewPager(binding.viewPager);
            // The page indicator is only useful with two or more pages.
            if (pagerAdapter.getItems().size() > 1) {
                binding.indicator.setVisibility(View.VISIBLE);
            } else {
                binding.indicator.setVisibility(View.GONE);
            }
            // Restores the page picked in the location list; on a first load this is 0.
            binding.viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Starts two independent async paths. The cached last location, when non-null, is saved into
     * record "1", and pages load even when it is null. A high-accuracy settings check then either
     * requests a one-shot fresh fix or, on failure, loads pages from what is stored, so the pager
     * is usually built twice per call.
     */
    private void requestLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // The record is used without a null check, so a record with id "1" is expected
                    // to exist.
                    LocationWeather ownLocation = Application.getInstance().getDatabase().getLocationWeather("1");
                    // Coordinates are stored as strings, built by concatenating the double with
                    // "".
                    ownLocation.setLatitude("" + location.getLatitude());
                    ownLocation.setLongitude("" + location.getLongitude());
                    Application.getInstance().getDatabase().saveLocationWeather(ownLocation);
                    Logger.debug("last location: " + location.getLatitude() + " " + location.getLongitude());
                }

                loadWeatherPages();
            }
        });

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(this);
        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: updates every 10 s, and no faster than every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        mSettingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(WeatherActivity.this);
                        // Task listeners registered with an activity run on the main thread, so
                        // Looper.myLooper() here gives the main looper for the update callbacks.
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                // getLastLocation on the result gives the newest fix in the
                                // delivered batch.
                                Location mCurrentLocation = locationResult.getLastLocation();
                                LocationWeather ownLocation = Application.getInstance().getDatabase().getLocationWeather("1");
                                ownLocation.setLatitude("" + mCurrentLocation.getLatitude());
                                ownLocation.setLongitude("" + mCurrentLocation.getLongitude());
                                Application.getInstance().getDatabase().saveLocationWeather(ownLocation);
                                Logger.debug("update location: " + mCurrentLocation.getLatitude() + " " + mCurrentLocation.getLongitude());

                                // Reloads only after saving, so the own-location page reads the
                                // new coordinates.
                                loadWeatherPages();


                                // Unregisters after the first result, which makes this a single
                                // fresh-fix request rather than continuous tracking.
                                fusedLocationProviderClient.removeLocationUpdates(this).addOnCompleteListener(WeatherActivity.this, new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {

                                    }

                                });
                            }
                        }, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.error("onFailure get location " + e.getMessage());
                        // Without a usable settings state, pages load from stored data, which may
                        // include the cached fix saved above.
                        loadWeatherPages();
                    }
                });
    }

    /**
     * Reached from onCreate only for users who are not ad-free and have both permissions. The wait
     * of 100 polls at 100 ms gives the ad about 10 seconds to load.
     */
    private void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        AdsConfig.load(activity);
        waitForAd(100);
    }

    /**
     * hideLoading touches views, and both callers in waitForAd run off the main thread.
     */
    private void hideLoadingOnUiThread() {
        runOnUiThread(this::hideLoading);
    }

    /**
     * Polls every 100 ms. A loaded ad is shown, and its dismissal continues the flow. After
     * numberOfRuns polls it continues without an ad. Both ways end in hideLoadingOnUiThread.
     */
    private void waitForAd(final int numberOfRuns) {
        // The polling sleeps, so it runs on its own thread to keep the UI responsive.
        Thread thread = new Thread() {
            @Override
            public void run() {
                int i = 0;
                while (i < numberOfRuns) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {

                    }
                    // Checked after each sleep, so the first check happens 100 ms in.
                    if (AdsConfig.isLoaded()) {
                        AdsConfig.show(activity, new AdsConfig.PopupCallback() {
                            @Override
                            public void onContinue() {
                                hideLoadingOnUiThread();
                            }
                        });
                        // Leaving early keeps i below numberOfRuns, so the fallback below is
                        // skipped and only the ad's onContinue continues the flow.
                        break;
                    }
                    i++;
                }
                // With numberOfRuns 100 and no ad, the loop ends with i equal to 100 after about
                // 10 seconds.
                if (i >= numberOfRuns) {
                    DebugLog.log("nextMainActivity    i >= 100");
                    try {
                        hideLoadingOnUiThread();
                    } catch (Exception e) {
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Shown when no locations are stored. It is skipped if already open, or if LocationHelper has
     * a saved latitude and longitude for id "1". The neutral button closes the activity; the
     * positive one opens location settings (1235, which leads back to requestLocation); the
     * negative one opens wireless settings (1236, which leads back to loadWeatherPages).
     */
    public void showLocationSettingsDialog() {
        if (dialogShown) return;

        if (LocationHelper.getSavedLatitude(this, "1") != null && LocationHelper.getSavedLongitude(this, "1") != null)
            return;
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(2131887594));
            builder.setMessage(getString(2131887592));
            builder.setNeutralButton(getString(2131886207), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialogShown = false;
                }
            });
            builder.setPositiveButton(getString(2131887591), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialogShown = false;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1235);
                }
            });
            builder.setNegativeButton(getString(2131887593), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialogShown = false;
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(intent, 1236);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // Set only after show succeeds; if building the dialog throws, the flag stays false
            // and a later call can try again.
            dialogShown = true;
        } catch (Exception e) {
            Logger.exception("dialog error", e);
        }
    }

    /**
     * Negative positions are ignored. The destroyed check matters because Glide cannot start a
     * load for a destroyed activity.
     */
    public void updatePageBackground(int position) {
        if (position < 0) return;
        try {
            if (isDestroyed()) return;
            Glide.with(this).load(pagerAdapter.getBackground(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(defaultBackgroundRes)
                    .into(binding.background);
            // Posted, so the placeholder changes only after this load has been set up with the old
            // one.
            binding.background.post(() -> updateBackgroundResource(position));
        } catch (Exception e) {
            Logger.exception("updateBg", e);
        }
    }

    /**
     * Request 1234 comes from the settings button and reruns location only on RESULT_OK with both
     * permissions. 1235 (location settings) reruns location whatever the result. 1236 (wireless
     * settings) only reloads pages. 1237 (location list) takes the chosen position and rebuilds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        } else if (requestCode == 1235) {
            requestLocation();

        } else if (requestCode == 1236) {
            loadWeatherPages();
        } else if (requestCode == 1237) {
            if (data != null) {
                // "positionTmp" is written by WeatherLocationActivity when a row is tapped; a
                // missing extra yields 0.
                currentPosition = data.getIntExtra("positionTmp", 0);
            } else {
                // No data arrives when the list is left without tapping a row, so the pager
                // returns to the first page.
                currentPosition = 0;

            }

            // Flags the location set as changed in app settings before the pager is rebuilt.
            AppSettings.getInstance().setWeatherLocationChanged(true);
            loadWeatherPages();
        }
    }

    /**
     * Wires the settings (1234) and locations (1237) buttons and the immersive layout. Ad-free
     * users and users without both permissions skip the ad wait; everyone else gets the loading
     * view and the ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("WeatherActivity onCreate");

        super.onCreate(savedInstanceState);

        binding = ActivityWeatherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        findViewById(R.id.settings_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WeatherActivity.this, SettingsWeather.class), 1234);
            }
        });
        findViewById(R.id.locations_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WeatherActivity.this, WeatherLocationActivity.class), 1237);
            }
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (Analytics.getInstance().isAdFree()) {
            hideLoadingOnUiThread();
        } else {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                showLoading();
            } else {
                hideLoadingOnUiThread();
            }
        }


    }

    /**
     * The request code and grant results are not checked; re-running the permission check either
     * reaches requestLocation or shows the dialog again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume --------");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is attempted whenever the field was set, including after the callback has
        // already removed itself.
        if (locationCallback != null) LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

}
