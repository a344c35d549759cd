/*
 * Shows a swipeable pager of images, taking the image list from the "list" extra and the starting
 * page from the "position" extra; the back button behaves like the system back action.
 */
package com.ralrefen.openlauncher.activity;

import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.BaseShowActivity;

import adapter.ImagePagerAdapter;

import common.Logger;

import databinding.ImageSliderBinding;

public class ImageSliderActivity extends BaseShowActivity {
    private ImageSliderBinding binding;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageSliderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without an extras bundle or a "list" array, onCreate throws before the pager is set up;
        // a missing position reads as 0.
        String[] listImages = getIntent().getExtras().getStringArray("list");
        int position = getIntent().getExtras().getInt("position");
        Logger.debug("size: " + listImages.length + " position: " + position);

        binding.viewPager.setAdapter(new ImagePagerAdapter(this, listImages));
        binding.viewPager.setCurrentItem(position);
        binding.backButton.setOnClickListener(this::onBackClicked);
    }
}
