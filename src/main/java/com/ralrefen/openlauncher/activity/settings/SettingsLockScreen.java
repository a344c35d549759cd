/*
 * Settings screen for the lock screen. Two switches are written straight to AppSettings, and
 * separate rows open the PIN, pattern, layout and wallpaper screens. The PIN and pattern check
 * marks mirror the stored lock style: -1 means neither, 0 means PIN and 1 means pattern. They and
 * the switches are re-read in onResume, so a choice made on a sub-screen shows up on return. When
 * started with the "tutorial" extra, a tutorial hint pointing at the main switch appears one
 * second after creation.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import androidx.cardview.widget.CardView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.service.OverlayService;
import com.huyanh.base.dao.BaseTypeface;

import core.AppSettings;

import utils.AppHelper;

import listener.OnTutorialDismissed;

import databinding.SettingsLockScreenBinding;

public class SettingsLockScreen extends SettingsActivityBase {
    private SettingsLockScreenBinding binding;
    /**
     * Read from the "tutorial" extra in onCreate and checked in onPostCreate.
     */
    private boolean fromTutorial = false;

    private void setupClickListeners() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.useLockScreenRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the switch, and the switch's own listener then saves the
                // new value.
                binding.useLockScreenSwitch.setChecked(!binding.useLockScreenSwitch.isChecked());
            }
        });
        binding.useLockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setLockScreenEnabled(isChecked);
                // Turning the lock screen off also calls unLockScreen on the overlay service, but
                // only when its static instance is non-null.
                if (!isChecked) {
                    if (OverlayService.overlayService != null) {
                        OverlayService.overlayService.unLockScreen();
                    }
                }
            }
        });
        binding.extraRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.extraSwitch.setChecked(!binding.extraSwitch.isChecked());
            }
        });
        binding.extraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setLockScreenExtraEnabled(isChecked);
            }
        });
        binding.pinRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class));
            }
        });
        // The check marks open the same screens as their rows; their checked state is set in
        // syncSwitchStates.
        binding.pinCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class));
            }
        });
        binding.patternRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class));
            }
        });
        binding.patternCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class));
            }
        });
        binding.layoutRow.setOnClickListener(this::openLSLayoutSettings);
        binding.wallpaperRow.setOnClickListener(this::openWallpaperSettings);
    }

    private void applyTypeface() {
        binding.pinCheck.setTypeface(BaseTypeface.getRegular());
        binding.patternCheck.setTypeface(BaseTypeface.getRegular());
    }

    private void openLSLayoutSettings(View view) {
        Intent intent = new Intent(this, SettingsLSLayout.class);
        intent.putExtra("style", 0);
        startActivity(intent);
    }

    private void openWallpaperSettings(View view) {
        startActivity(new Intent(this, SettingsLSWallpaper.class));
    }

    private void showTutorialHint() {
        int[] coords = new int[2];
        // The hint is anchored at the switch's on-screen position, moved 13 dp right and 16 dp up,
        // with an icon 26 dp square. The dismiss callback does nothing.
        binding.useLockScreenSwitch.getLocationOnScreen(coords);
        coords[0] += AppHelper.dpToPx(this, 13);
        coords[1] -= AppHelper.dpToPx(this, 16);
        Drawable icon = getResources().getDrawable(2131231202);
        int[] size = new int[]{AppHelper.dpToPx(this, 26), AppHelper.dpToPx(this, 26)};
        binding.tutorialView.showTutorial(icon, getString(2131886323), "settings_ls", size, coords, new OnTutorialDismissed() {
            @Override
            public void onDismissed() {
            }
        });
    }

    private void syncSwitchStates() {
        // setChecked fires the listeners above only when the state actually changes. In that case
        // they write the same stored value back, and for the main switch a false value also
        // unlocks the overlay.
        binding.useLockScreenSwitch.setChecked(AppSettings.getInstance().isLockScreenEnabled());
        binding.extraSwitch.setChecked(AppSettings.getInstance().isLockScreenExtraEnabled());
        int lockStyle = AppSettings.getInstance().getLockScreenStyle();
        // Style values other than -1, 0 and 1 leave both check marks as they were.
        switch (lockStyle) {
            case -1:
                binding.pinCheck.setChecked(false);
                binding.patternCheck.setChecked(false);
                break;
            case 0:
                binding.pinCheck.setChecked(true);
                binding.patternCheck.setChecked(false);
                break;
            case 1:
                binding.pinCheck.setChecked(false);
                binding.patternCheck.setChecked(true);
                break;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Only the dark theme recolours the card and the check labels; the light theme keeps the
        // layout's own colours.
        if (AppSettings.getInstance().isDarkTheme()) {
            ((CardView) findViewById(R.id.box_use_ls)).setCardBackgroundColor(getCardBackgroundColor());
            binding.patternCheck.setTextColor(getPrimaryTextColor());
            binding.pinCheck.setTextColor(getPrimaryTextColor());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsLockScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // Without extras, getExtras() is null and the exception is ignored, so fromTutorial
            // stays false.
            fromTutorial = getIntent().getExtras().getBoolean("tutorial", false);
        } catch (Exception ignored) {
        }
        applyTypeface();
        setupClickListeners();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fromTutorial) {
            // The hint is posted with a 1000 ms delay through a Handler on the current (main)
            // thread's looper.
            new Handler().postDelayed(this::showTutorialHint, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the PIN or pattern screens, so the
        // switches and check marks reflect the current settings.
        syncSwitchStates();
    }
}
