package com.ralrefen.openlauncher.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.App;

import java.util.ArrayList;
import java.util.List;

import core.AppSettings;
import core.LockManager;
import utils.AppManager;

/**
 * The app lock's settings: the lock type (PIN, pattern or fingerprint only), the PIN's length,
 * whether a fingerprint also unlocks, and which apps are locked. A PIN or pattern is stored only
 * once its setup screen has it twice; the screen then shows what is stored.
 */
public class SettingsAppLock extends SettingsActivityBase {
    private RadioButton typePin, typePattern, typeFingerprint;
    private SwitchCompat fourDigitSwitch, fingerprintSwitch;
    private ListView appList;
    private List<App> apps;

    /**
     * Does not change the type by itself. SettingsPINActivity stores type 0 only once the PIN is
     * confirmed, and onResume then shows it.
     */
    private void openPinSetup() {
        startActivity(new Intent(this, SettingsPINActivity.class).putExtra("appLock", true)
                .putExtra("fourDigit", fourDigitSwitch.isChecked()));
    }

    /**
     * Fingerprint only needs a sensor with an enrolled finger, the check AppLockPassActivity makes:
     * without one the gate could not ask. Otherwise the type stays and the screen says why.
     */
    private void chooseFingerprintOnly() {
        // FingerprintManager exists from API 23, so older devices count as having no sensor.
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE) : null;
        // Type 2 keeps whatever password is stored; the gate asks only for the finger.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            AppSettings.get().setAppLockType(2);
        } else {
            // The click has already checked the fingerprint button. Checking the stored type again
            // puts the buttons back as they were.
            int type = AppSettings.get().getAppLockType();
            (type == 0 ? typePin : type == 1 ? typePattern : typeFingerprint).setChecked(true);
            Toast.makeText(this, R.string.app_lock_no_fingerprint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, or the inflated views keep the
        // default theme.
        setTheme(AppSettings.get().isDarkTheme() ? R.style.SettingsTheme_Dark : R.style.SettingsTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_app_lock);
        findViewById(R.id.app_lock_settings_back).setOnClickListener(v -> onBackPressed());
        typePin = findViewById(R.id.app_lock_type_pin);
        typePattern = findViewById(R.id.app_lock_type_pattern);
        typeFingerprint = findViewById(R.id.app_lock_type_fingerprint);
        fourDigitSwitch = findViewById(R.id.app_lock_4_digit);
        fingerprintSwitch = findViewById(R.id.app_lock_use_fingerprint);
        appList = findViewById(R.id.app_lock_apps);

        // Opens setup even when PIN is already the type. Leaving setup unconfirmed keeps the old
        // PIN and type.
        typePin.setOnClickListener(v -> openPinSetup());
        // a PIN of the other length has to be set anew
        fourDigitSwitch.setOnClickListener(v -> openPinSetup());
        typePattern.setOnClickListener(v -> startActivity(new Intent(this, SettingsPatternActivity.class).putExtra("appLock", true)));
        typeFingerprint.setOnClickListener(v -> chooseFingerprintOnly());
        // Also fires when onResume sets the switch, which only writes back the value just read.
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setAppLockFingerprint(isChecked ? 1 : 0);
            }
        });

        // Row positions match indices in apps; the click and onResume handlers rely on this.
        apps = AppManager.getInstance(this).getApps();
        List<String> labels = new ArrayList<>();
        for (App app : apps) labels.add(app.getLabel());
        appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a PIN or pattern lock without a password could never be opened: set one first
                if (appList.isItemChecked(position) && AppSettings.get().getAppLockType() != 2
                        && AppSettings.get().getAppLockPassword().isEmpty()) {
                    // Undoes the check the click just made, so the row matches the lock state,
                    // which stays unset.
                    appList.setItemChecked(position, false);
                    openPinSetup();
                    return;
                }
                App app = apps.get(position);
                // By now isItemChecked already holds the state after this click toggled it.
                LockManager.get().setLockState(app.getPackageName(), app.getClassName(), appList.isItemChecked(position) ? 1 : 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, because the setup screens save while this one is paused.
        int type = AppSettings.get().getAppLockType();
        typePin.setChecked(type == 0);
        typePattern.setChecked(type == 1);
        typeFingerprint.setChecked(type == 2);
        fourDigitSwitch.setChecked(AppSettings.get().isAppLock4Digit());
        fingerprintSwitch.setChecked(AppSettings.get().getAppLockFingerprint() == 1);
        for (int i = 0; i < apps.size(); i++) {
            appList.setItemChecked(i, LockManager.get().isLocked(apps.get(i).getPackageName(), apps.get(i).getClassName()));
        }
    }
}
