/*
 * Handles a dialog button press by storing the hosting app's own package name as the theme package
 * and reloading icons. onClick shows the loading view and hands the work to a background task.
 * That task flags the theme as changed, saves activity.getPackageName(), releases and
 * re-initialises IconPackManager, then waits one second. It then posts back to the UI thread to
 * start the overlay service's touch and center drawing actions and reset the action button.
 */
package com.ralrefen.openlauncher.activity;

import android.content.DialogInterface;
import android.view.View;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.theme.IconPackManager;
import com.ralrefen.openlauncher.theme.ThemeSettings;

import core.AppSettings;

import utils.TaskRunner;

class ApplyThemeListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;


    ApplyThemeListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.binding.loading.setVisibility(View.VISIBLE);
        TaskRunner.runInBackground(this::applyThemeInBackground);
    }

    private void applyThemeInBackground() {
        AppSettings.get().setThemeChanged(true);
        AppSettings.get().setThemePackageName(activity.getPackageName());
        // The new package name is stored before the icon pack manager is released and
        // re-initialised, so the re-init runs with it in place.
        IconPackManager.release(true);
        ThemeSettings.get().usingBack(false);
        IconPackManager.init(true, false, false);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        // View updates must run on the main thread, so they are posted back through the activity.
        activity.runOnUiThread(this::onThemeApplied);
    }

    private void onThemeApplied() {
        OverlayService.startServiceExt(activity, "ACTION_DRAW_TOUCH");
        OverlayService.startServiceExt(activity, "ACTION_DRAW_CENTER");
        // Theme applied. Update the status now.
        activity.binding.tvAction.setText(R.string.apply);
        activity.binding.ivDownload.setVisibility(View.GONE);

        activity.binding.loading.setVisibility(View.GONE);
    }
}
