/*
 * Lists the app's other apps and tools from the base config in two cards. For each list, a
 * MoreAppView is built per entry and added to the card's container, and the last entry's divider
 * is hidden so no line trails the final row. An empty list hides its card instead. applyTheme
 * tints both cards with the card background colour when dark theme is on, and otherwise sets a
 * fixed status bar colour.
 */
package com.ralrefen.openlauncher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityBase;
import com.huyanh.base.dao.BaseConfig;

import core.AppSettings;

import widget.MoreAppView;

import databinding.ThemeGiftBinding;

public class ThemeGiftActivity extends SettingsActivityBase {
    private ThemeGiftBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ThemeGiftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        binding.ivBack.setOnClickListener(v -> onBackClick(v));
        if (Application.get().getBaseConfig().getMore_apps().size() > 0) {
            binding.cardMoreApps.setVisibility(View.VISIBLE);
            for (int i = 0; i < Application.get().getBaseConfig().getMore_apps().size(); i++) {
                BaseConfig.more_apps m = Application.get().getBaseConfig().getMore_apps().get(i);
                MoreAppView v = new MoreAppView(this);
                v.setItem(m);
                binding.llMoreApps.addView(v);
                // With three apps, i reaches 2 and only that last view loses its divider.
                if (i == Application.get().getBaseConfig().getMore_apps().size() - 1) {
                    v.binding.divider.setVisibility(View.GONE);
                }
            }
        } else {
            binding.cardMoreApps.setVisibility(View.GONE);
        }

        // Tools follow the same steps as apps, with their own card and container.
        if (Application.get().getBaseConfig().getMore_tool().size() > 0) {
            binding.cardMoreTools.setVisibility(View.VISIBLE);
            for (int i = 0; i < Application.get().getBaseConfig().getMore_tool().size(); i++) {
                BaseConfig.more_apps m = Application.get().getBaseConfig().getMore_tool().get(i);
                MoreAppView v = new MoreAppView(this);
                v.setItem(m);
                binding.llMoreTools.addView(v);
                if (i == Application.get().getBaseConfig().getMore_tool().size() - 1) {
                    v.binding.divider.setVisibility(View.GONE);
                }
            }
        } else {
            binding.cardMoreTools.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void applyTheme() {
        // Runs the base theming before the card and status bar changes below.
        super.applyTheme();

        if (AppSettings.get().isDarkTheme()) {
            binding.cardMoreTools.setCardBackgroundColor(getCardBackgroundColor());
            binding.cardMoreApps.setCardBackgroundColor(getCardBackgroundColor());
        } else {
            // In the light theme only the status bar colour changes; the cards keep their layout
            // colours.
            getWindow().setStatusBarColor(Color.parseColor("#28a8ea"));
        }
    }
}
