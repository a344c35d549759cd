/*
 * Reacts to a tap on a theme screenshot by showing the ad popup first and, once the user
 * continues, opening the image slider at the tapped position.
 */
package com.ralrefen.openlauncher.activity;

import adapter.ScreenshotAdapter;

import app.ads.AdsConfig;

class ScreenshotClickListener implements ScreenshotAdapter.ItemClickListener {
    final ThemeDetailActivity activity;

    ScreenshotClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final int pos) {
        AdsConfig.showPopup(activity, new ScreenshotSliderOpener(this, pos));
    }
}
