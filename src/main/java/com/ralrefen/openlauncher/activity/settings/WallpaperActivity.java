/*
 * Shows the bundled wallpapers in a two-column grid. It may also show an extra button configured
 * through AdTracker's referer link wallpaper entry. When that entry exists, the button text comes
 * from it. Clicking the button opens the app named by the entry's package name if AppManager finds
 * it installed. Otherwise it starts MoreAppActivity with the entry as the "more_app" extra.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;

import adapter.WallpaperAdapter;

import utils.AppManager;
import utils.AppUtils;

import databinding.WallpaperBinding;

import app.resources.AdTracker;

public class WallpaperActivity extends SettingsActivityBase {
    private WallpaperBinding binding;

    private void onWallpaperButtonClick(View view) {
        // If AppManager finds no app for the entry's package name, the lookup gives null and the
        // else branch opens the more-app screen instead.
        App app = AppManager.getInstance(this).findApp(AdTracker.getInstance().getConfig().getReferer_link().getWallpaper().getPackagename());
        if (app != null) {
            AppUtils.launchApp(this, app);
        } else {
            Intent intent = new Intent(this, MoreAppActivity.class);
            intent.putExtra("more_app", AdTracker.getInstance().getConfig().getReferer_link().getWallpaper());
            startActivity(intent);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WallpaperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(this);
        binding.recyclerView.setAdapter(wallpaperAdapter);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperActivity.this.onBackPressed();
            }
        });

        // Without a wallpaper entry in the config, the button is removed from the layout rather
        // than left empty.
        if (AdTracker.getInstance().getConfig().getReferer_link().getWallpaper() != null) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setText(AdTracker.getInstance().getConfig().getReferer_link().getWallpaper().getButton_name());
            binding.moreButton.setOnClickListener(this::onWallpaperButtonClick);
        } else {
            binding.moreButton.setVisibility(View.GONE);
        }
    }
}
