/*
 * Runs after the ad popup lets the user continue: copies the activity's theme thumbnail URLs into
 * an array and starts ImageSliderActivity with the array under "list" and the tapped index under
 * "position".
 */
package com.ralrefen.openlauncher.activity;

import android.content.Intent;

import app.ads.AdsConfig;

class ScreenshotSliderOpener implements AdsConfig.PopupCallback {
    final ScreenshotClickListener listener;
    final int position;

    ScreenshotSliderOpener(ScreenshotClickListener screenshotClickListener, int position) {
        listener = screenshotClickListener;
        this.position = position;
    }

    @Override
    public void onContinue() {
        Intent intent = new Intent(listener.activity, ImageSliderActivity.class);
        // The array matches the list size; with three thumbnails it holds indices 0 to 2.
        String[] thumbnails = new String[listener.activity.themeDetail.getList_thumb().size()];
        for (int i = 0; i < listener.activity.themeDetail.getList_thumb().size(); i++) {
            thumbnails[i] = listener.activity.themeDetail.getList_thumb().get(i);
        }
        intent.putExtra("list", thumbnails);
        intent.putExtra("position", position);
        listener.activity.startActivity(intent);
    }
}
