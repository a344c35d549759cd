/*
 * Shows the supported languages in a list, and picking a language other than the current one
 * applies it to the app. Applying it stores the locale, posts an event on the event bus, resets
 * the orientation, sends ACTION_STOP to the overlay service and recreates the activity. The
 * "splash" extra chooses between two modes, and the theme and system-bar flags are set before
 * super.onCreate. In splash mode the primary button moves on to PermissionActivity, and the whole
 * screen is skipped when PermissionManager says no language choice is needed. Otherwise the screen
 * shows a header and a back button, and the primary button is hidden.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.activity.start.PermissionActivity;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;

import adapters.LanguageAdapter;

import java.util.List;
import java.util.Locale;

import orientation.OrientationManager;

import core.AppSettings;
import utils.ActionEvent;
import core.PermissionManager;

import tools.Analytics;
import utils.LocaleHelper;
import common.Logger;

import databinding.SettingsLanguageBinding;

import eventbus.EventBus;

import app.ads.AdsConfig;
import app.ads.NativeAdManager;

public class SettingsLanguage extends SettingsActivityBase {
    private SettingsLanguageBinding binding;
    private LanguageAdapter languageAdapter;
    /**
     * Read once from the "splash" extra in onCreate. The selection listener, the primary button
     * and applyTheme all branch on it.
     */
    private boolean splashMode = false;

    private void bindClickListeners() {
        binding.back.setOnClickListener(this::onBackClicked);
        binding.primaryButton.setOnClickListener(this::onPrimaryButtonClicked);
    }

    private void setupLanguageList() {
        languageAdapter = new LanguageAdapter();
        languageAdapter.setListener(new LanguageAdapter.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(Locale locale) {
                // Reselecting the current locale does nothing, so the activity is not recreated.
                // The language-changed setting is set only outside splash mode.
                if (!locale.equals(Analytics.getInstance().getLocale())) {
                    Analytics.getInstance().setLocale(locale);
                    if (!splashMode) {
                        AppSettings.getInstance().setLanguageChanged(true);
                    }
                    EventBus.getDefault().post(new ActionEvent("action_change_language"));
                    OrientationManager.resetOrientation();
                    OverlayService.startServiceExt(SettingsLanguage.this, "ACTION_STOP");
                    // recreate() reruns onCreate with the same intent, so splashMode and the new
                    // locale's strings are both picked up again.
                    recreate();
                }
            }
        });

        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(languageAdapter);
        List<String> languageCodes = LocaleHelper.getSupportedLanguages();
        for (String code : languageCodes) {
            // One Locale is built from each code, and the list keeps the order of
            // getSupportedLanguages().
            languageAdapter.getList().add(new Locale(code));
        }

        languageAdapter.notifyDataSetChanged();

        // Scrolls to the first entry equal to the current locale, and the list stays at the top
        // when none matches. Locale.equals compares language, country and variant, so an entry
        // built from "en" does not match a current locale of en_US.
        for (int i = 0; i < languageAdapter.getList().size(); i++) {
            if (languageAdapter.getList().get(i).equals(Analytics.getInstance().getLocale())) {
                binding.recyclerView.getLayoutManager().scrollToPosition(i);
                break;
            }
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onPrimaryButtonClicked(View view) {
        if (splashMode) {
            startPermissionFlow();
        } else {
            onBackPressed();
        }
    }

    private void startPermissionFlow() {
        try {
            PermissionManager.getInstance().init();
            startActivity(new Intent(this, PermissionActivity.class));
        } catch (Exception e) {
            Logger.exception("startPermission", e);
        }
        // finish() runs even if init() or startActivity throws, so this screen closes either way.
        finish();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The dark-theme colours are applied only outside splash mode; the splash layout keeps its
        // own background.
        if (!splashMode && AppSettings.getInstance().isDarkTheme()) {
            binding.background.setBackgroundColor(getThemeColor());
            binding.recyclerView.setBackgroundResource(2131231836);
        }
    }

    /**
     * Returns one of two colour resources, chosen by the dark-theme setting.
     */
    public int getThemeColor() {
        if (AppSettings.getInstance().isDarkTheme()) {
            return ContextCompat.getColor(this, 2131099649);
        }
        return ContextCompat.getColor(this, 2131099655);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            splashMode = getIntent().getBooleanExtra("splash", false);
        } catch (Exception ignored) {
        }
        // The theme must be set before super.onCreate so that it applies to the window. Splash
        // mode and the light theme get dark bar icons; the dark theme leaves the flags unchanged.
        // OR-ing keeps the existing flags. The light status-bar flag needs API M and the light
        // navigation-bar flag needs API O, hence the two version checks.
        if (splashMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int mask;
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                getWindow().getDecorView().setSystemUiVisibility(flags | mask);
            }
        } else if (AppSettings.getInstance().isDarkTheme()) {
            setTheme(2131952001);
        } else {
            setTheme(2131952000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int mask;
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                getWindow().getDecorView().setSystemUiVisibility(flags | mask);
            }
        }

        super.onCreate(savedInstanceState);
        binding = SettingsLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (splashMode) {
            if (!PermissionManager.getInstance().shouldShowLanguage()) {
                // The early return skips the list, the listeners and the ad, because
                // startPermissionFlow has already finished this activity.
                startPermissionFlow();
                return;
            }
        } else {
            binding.background.setBackgroundColor(ContextCompat.getColor(this, 2131099655));
            binding.header.setVisibility(View.VISIBLE);
            binding.back.setVisibility(View.VISIBLE);
            binding.primaryButton.setText(2131887072);
            binding.primaryButton.setVisibility(View.GONE);
        }
        setupLanguageList();
        bindClickListeners();
        if (splashMode) {
            // In splash mode the native ad loads only when AdsConfig enables it, and otherwise its
            // container is hidden. Outside splash mode the ad is requested unconditionally.
            if (AdsConfig.isNativeEnabled()) {
                NativeAdManager.loadNativeAd(this, binding.adContainer, "1", true);
            } else {
                binding.adContainer.setVisibility(View.GONE);
            }
        } else {
            NativeAdManager.loadNativeAd(this, binding.adContainer, "1", true);
        }
    }
}
