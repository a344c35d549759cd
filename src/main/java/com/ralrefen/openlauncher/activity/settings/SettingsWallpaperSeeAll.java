/*
 * Lists the images of a WallpaperApiItem, passed as the "data" extra, in a two-column grid titled
 * with its name. Tapping an image runs AdsConfig.showPopup and, once that continues, opens
 * SettingsLSLayout for a result with the image's large and small URLs and style 1. A RESULT_OK
 * with data from that screen is passed straight back as this activity's result and the list
 * finishes, so the chosen wallpaper reaches whoever opened it.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.model.WallpaperApiItem;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;

import adapters.WallpaperSeeAllAdapter;

import core.AppSettings;

import common.Logger;

import databinding.ActivitySettingsWallpaperSeeAllBinding;

import app.ads.AdsConfig;

public class SettingsWallpaperSeeAll extends SettingsActivityBase {

    private WallpaperSeeAllAdapter adapter;
    private ActivitySettingsWallpaperSeeAllBinding binding;

    private WallpaperApiItem wallpaperItem;
    /**
     * Request code that ties onActivityResult to the SettingsLSLayout launch in setupList.
     */
    private final int layoutRequestCode = 122;

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        AppSettings.get().isDarkMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsWallpaperSeeAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // A missing or mistyped extra is swallowed and leaves wallpaperItem null, yet
            // setupList and the list fill below both read it.
            wallpaperItem = (WallpaperApiItem) getIntent().getExtras().get("data");
        } catch (Exception e) {
        }
        // setupList must run first because it creates the adapter that is filled just below.
        setupList();
        setupBackButton();

        adapter.getList().clear();
        adapter.getList().addAll(wallpaperItem.getList_images());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult   " + requestCode + "   " + resultCode);

        // A cancel, or a result without data, leaves this list open so another image can be
        // chosen.
        if (requestCode == this.layoutRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsConfig.onResume(this);
    }

    private void setupBackButton() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void setupList() {
        binding.tvTitle.setText(wallpaperItem.getName());

        adapter = new WallpaperSeeAllAdapter(this, new WallpaperSeeAllAdapter.Listener() {
            @Override
            public void onItemClick(WallpaperApiItem.ListImages image) {
                AdsConfig.showPopup(SettingsWallpaperSeeAll.this, new AdsConfig.PopupCallback() {

                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(SettingsWallpaperSeeAll.this, SettingsLSLayout.class);
                        intent.putExtra("url", image.getLarge());
                        intent.putExtra("urlSmall", image.getSmall());
                        intent.putExtra("style", 1);
                        startActivityForResult(intent, layoutRequestCode);
                    }
                });
            }
        });
        binding.rcView.setAdapter(adapter);
        binding.rcView.setLayoutManager(new WrapContentGridLayoutManager(SettingsWallpaperSeeAll.this, 2));
        binding.rcView.setHasFixedSize(true);
    }
}
