/*
 * Asks for a PIN twice on the KeyBoardPIN view. The first entry is kept in firstPin. A matching
 * second one saves it to AppSettings with the lock type or style and closes the screen. A
 * different one starts over from a new first entry.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.widget.Toast;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.widget.KeyBoardPIN;

import core.AppSettings;
import listener.KeyBoardPINListener;

/**
 * Sets a PIN, entered twice: the lock screen's (style 0), or with the extra "appLock" the app
 * lock's (type 0, with "fourDigit" for its length).
 */
public class SettingsPINActivity extends BaseShowActivity {
    private KeyBoardPIN keyBoardPIN;
    /**
     * Null until the first entry; the second entry is compared with it.
     */
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_pin);
        final boolean appLock = getIntent().getBooleanExtra("appLock", false);
        // Defaults to four digits when the extra is missing; the same value sizes the keyboard and
        // is stored with an app-lock PIN.
        final boolean fourDigit = getIntent().getBooleanExtra("fourDigit", true);
        keyBoardPIN = findViewById(R.id.setup_pin);
        keyBoardPIN.set4Digit(fourDigit);
        keyBoardPIN.setMsg(getString(R.string.pin_setup_enter));
        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
                if (firstPin == null) {
                    firstPin = pin;
                    // Clears the entry so the confirmation starts empty, under the confirm
                    // message.
                    keyBoardPIN.reset(false);
                    keyBoardPIN.setMsg(getString(R.string.pin_setup_confirm));
                } else if (firstPin.equals(pin)) {
                    if (appLock) {
                        // The length and type 0 are stored with the PIN, so the app lock's
                        // settings match the PIN just set.
                        AppSettings.get().setAppLockPassword(pin);
                        AppSettings.get().setAppLock4Digit(fourDigit);
                        AppSettings.get().setAppLockType(0);
                    } else {
                        AppSettings.get().setLockScreenPassword(pin);
                        AppSettings.get().setLockScreenStyle(0);
                    }
                    Toast.makeText(SettingsPINActivity.this, R.string.lock_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Dropping the first PIN makes the next entry a new first one, so both entries
                    // must be made again.
                    firstPin = null;
                    keyBoardPIN.reset(true);
                    keyBoardPIN.setMsg(getString(R.string.pin_setup_mismatch));
                }
            }
        });
    }
}
