package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.service.OverlayService;

/**
 * Asks for screen capture for the control center's screen_record tile, over what is on screen. On OK
 * the overlay service counts down and starts the recording with the capture given; else nothing starts.
 */
public class ScreenCaptureActivity extends BaseShowActivity {
    private final int requestCodeCapture = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Asks only on a fresh start. After a recreation the first request's result still arrives,
        // and asking again would show a second prompt.
        if (bundle == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), requestCodeCapture);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled prompt gives RESULT_CANCELED, so the service is not started and nothing
        // records.
        if (requestCode == requestCodeCapture && resultCode == RESULT_OK && data != null) {
            startService(new Intent(this, OverlayService.class).setAction(OverlayService.ACTION_RECORD)
                    .putExtra("resultCode", resultCode).putExtra("data", data));
        }
        // Finishes on every result, granted or cancelled, so this screen never stays over what is
        // shown.
        finish();
    }
}
