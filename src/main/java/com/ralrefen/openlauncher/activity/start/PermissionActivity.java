package com.ralrefen.openlauncher.activity.start;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.activity.Home;

import core.AppSettings;
import databinding.ActivityPermissionBinding;

/**
 * The first run's last step: asks for the permissions the app checks (the location, for the
 * weather of where the user is), then setup is done, granted or not, and Home shows.
 */
public class PermissionActivity extends BaseShowActivity {
    /**
     * Lets onRequestPermissionsResult ignore results of other requests.
     */
    private static final int REQUEST_PERMISSIONS = 1258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPermissionBinding binding = ActivityPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Asks for both location levels at once; the user may grant only the coarse one.
        binding.allow.setOnClickListener(v -> ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // grantResults is never read: setup counts as done whether location was granted or
            // denied.
            AppSettings.getInstance().setSetupDone(true);
            startActivity(new Intent(this, Home.class));
            // Finishes so Back from Home does not return here.
            finish();
        }
    }
}
