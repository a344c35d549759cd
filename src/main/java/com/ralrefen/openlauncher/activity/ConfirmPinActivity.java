/*
 * Shows a confirmation screen for a pin request that arrives through LauncherApps, either for a
 * shortcut or for an app widget, and adds the item to the home screen if the user confirms.
 * onCreate and onNewIntent both read the request from the intent extra and close the screen for
 * any other request type. For a valid request they fill the shared fields shortcut, widgetInfo,
 * label and icon through one of the two preview methods. onConfirmClicked later reads those
 * fields: a shortcut becomes a desktop item whose icon is saved under the item id, a widget is
 * handed to Home.instance, and then the request is accepted.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherApps.PinItemRequest;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.Item;

import common.Logger;

import databinding.ConfirmPinBinding;

import utils.AppUtils;

/**
 * PinItemRequest and the LauncherApps calls used here exist from API 26 onward, which is the level
 * this annotation marks.
 */
@TargetApi(Build.VERSION_CODES.O)
public class ConfirmPinActivity extends BaseShowActivity {

    /**
     * Request taken from the launching intent; every path that finds it null closes the screen.
     */
    private LauncherApps.PinItemRequest pinRequest;
    private ConfirmPinBinding binding;
    /**
     * The preview method for the request type sets one of shortcut and widgetInfo, and whichever
     * is non-null decides what onConfirmClicked adds.
     */
    private ShortcutInfo shortcut;
    private AppWidgetProviderInfo widgetInfo;
    /**
     * Filled by whichever preview ran; the icon is saved as the shortcut's bitmap, and the label
     * names the shortcut item and fills both toasts.
     */
    private Drawable icon = null;
    private String label = "";

    private void onDismissClicked(View v) {
        finish();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private static void onIgnoreClicked(View v) {
        // Swallows clicks on the content area
    }

    private void onConfirmClicked(View v) {
        try {
            // Confirming with no request, or with no preview loaded, just closes the screen
            // without accepting anything.
            if (pinRequest == null) {
                finish();
                return;
            }
            if (shortcut == null && widgetInfo == null) {
                finish();
                return;
            }

            if (shortcut != null) {
                Item item = Item.newShortcutItem(shortcut, label);
                // The bitmap is saved before addItem, keyed by the item's id in decimal; for
                // example, id 42 is saved under "42".
                AppUtils.saveIcon(this, AppUtils.drawableToBitmap(icon), item.getId() + "");
                // The item is placed only when the home instance and its binding exist; otherwise
                // the icon is still saved and the request still accepted, but nothing is added to
                // the desktop here.
                if (Home.instance != null && Home.instance.binding != null)
                    Home.instance.binding.desktop.addItem(item);
                // The "xxxxxx" token in the resource string is replaced by the item label.
                Toast.makeText(this, getResources().getString(R.string.shortcut_added).replace("xxxxxx", label), Toast.LENGTH_LONG).show();
            }

            if (widgetInfo != null) {
                if (Home.instance != null)
                    Home.instance.addWidget(widgetInfo, false);
                Toast.makeText(this, getResources().getString(R.string.widget_added).replace("xxxxxx", label), Toast.LENGTH_LONG).show();
            }
            // accept() runs only after the item was handed over; an exception before it skips
            // accept, is logged, and the screen still closes.
            pinRequest.accept();
        } catch (Exception e) {
            Logger.error("confirm pin activity", e);
        }
        finish();
    }

    private void showShortcutPreview() {
        binding.title.setText(R.string.add_shortcut);
        shortcut = pinRequest.getShortcutInfo();
        // The short label is tried first, and the long label is used when the short one is empty.
        label = shortcut.getShortLabel().toString();
        if (TextUtils.isEmpty(label)) label = shortcut.getLongLabel().toString();
        binding.itemName.setText(label);
        LauncherApps launcherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // The shortcut icon is loaded at the screen's own density, unlike the widget preview
        // image.
        icon = launcherApps.getShortcutIconDrawable(shortcut, getResources().getDisplayMetrics().densityDpi);
        // Only one of the two image views is visible, so the card shows either an icon or a widget
        // preview.
        binding.shortcutIcon.setVisibility(View.VISIBLE);
        binding.widgetPreview.setVisibility(View.GONE);
        binding.shortcutIcon.setImageDrawable(icon);
    }

    private void showWidgetPreview() {
        binding.title.setText(R.string.add_widget);

        // The provider info is resolved for this context; its label is shown here and reused in
        // the confirm toast.
        widgetInfo = pinRequest.getAppWidgetProviderInfo(this);
        label = widgetInfo.loadLabel(getPackageManager());
        binding.itemName.setText(label);
        // A fixed density is passed for the widget preview image, not the screen density.
        icon = widgetInfo.loadPreviewImage(this, DisplayMetrics.DENSITY_XHIGH);
        binding.shortcutIcon.setVisibility(View.GONE);
        binding.widgetPreview.setVisibility(View.VISIBLE);
        binding.widgetPreview.setImageDrawable(icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ConfirmPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Parcelable parcelableExtra = getIntent().getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        if (parcelableExtra instanceof PinItemRequest) {
            pinRequest = ((PinItemRequest) parcelableExtra);
        }

        // Any request type other than shortcut or app widget closes the screen before a view is
        // filled or a listener attached.
        if (pinRequest == null || (pinRequest.getRequestType() != PinItemRequest.REQUEST_TYPE_SHORTCUT && pinRequest.getRequestType() != PinItemRequest.REQUEST_TYPE_APPWIDGET)) {
            finish();
            return;
        }

        // The type can match only one of these two checks, so exactly one preview runs.
        if (pinRequest.getRequestType() == PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            showShortcutPreview();
        }

        if (pinRequest.getRequestType() == PinItemRequest.REQUEST_TYPE_APPWIDGET) {
            showWidgetPreview();
        }

        // Listeners are attached only for a valid request, since the early return above skips
        // them.
        binding.dismissArea.setOnClickListener(this::onDismissClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.content.setOnClickListener(ConfirmPinActivity::onIgnoreClicked);
        binding.confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping these references lets the request and drawable go once the screen is destroyed.
        pinRequest = null;
        shortcut = null;
        icon = null;
        label = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Parcelable parcelableExtra = intent.getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        if (parcelableExtra instanceof PinItemRequest) {
            // If the new intent carries no request, the previous pinRequest stays and is shown
            // again below.
            pinRequest = ((PinItemRequest) parcelableExtra);
        }

        if (pinRequest == null || (pinRequest.getRequestType() != PinItemRequest.REQUEST_TYPE_SHORTCUT && pinRequest.getRequestType() != PinItemRequest.REQUEST_TYPE_APPWIDGET)) {
            finish();
            return;
        }

        // Both fields are reset before the new preview so that a widget left from an earlier
        // request cannot be added alongside a new shortcut, or the reverse.
        shortcut = null;
        widgetInfo = null;
        if (pinRequest.getRequestType() == PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            showShortcutPreview();
        }

        if (pinRequest.getRequestType() == PinItemRequest.REQUEST_TYPE_APPWIDGET) {
            showWidgetPreview();
        }
    }
}
