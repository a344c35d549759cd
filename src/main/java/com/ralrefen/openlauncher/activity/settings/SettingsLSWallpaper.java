/*
 * Lets the user pick up to 20 images with the system photo picker and stores them as one wallpaper
 * entry. The images are saved as JPEG files in a folder inside the app's files directory, and the
 * entry is recorded in the app database. Entries are listed in a two-column grid, and only one
 * entry at a time is kept at status 1, the active one. When exactly one image is picked, a
 * slide-up preview panel offers to set it as the device wallpaper for the lock screen, the home
 * screen or both. Saving and applying run on a background thread, and a progress spinner stays
 * visible until the result comes back to the UI thread. The `picking` flag and the preview's alpha
 * and visibility are state shared by the lifecycle and back-press handlers.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.WallpaperDBItem;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;
import com.bumptech.glide.Glide;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;

import adapters.LsWallpaperAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import utils.AppUtils;
import core.WallpaperResources;

import common.Logger;
import utils.TaskRunner;

import databinding.SettingsLsWallpaperBinding;

public class SettingsLSWallpaper extends SettingsActivityBase {
    private SettingsLsWallpaperBinding binding;
    private LsWallpaperAdapter adapter;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;
    // True from a picker launch until its result arrives, so onStop leaves the activity open.
    private boolean picking;

    @Override
    public boolean isTranslucentBar() {
        return false;
    }

    // screen: 0 = lock screen, 1 = home screen, anything else = both
    private void applyWallpaper(int screen, Bitmap bitmap) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // On API N and later, the FLAG_LOCK and FLAG_SYSTEM flags target each screen, and
            // "both" makes two separate setBitmap calls. Below N, the flagless overload is used
            // and the screen argument has no effect. The null crop hint uses the whole bitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (screen == 0) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } else if (screen == 1) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }
            } else {
                wallpaperManager.setBitmap(bitmap);
            }
        } catch (Exception e) {
            Logger.error("setWallpaper " + e.getMessage());
            // A failure only hides the progress spinner; the success toast is not shown.
            runOnUiThread(() -> binding.progress.setVisibility(View.GONE));
            return;
        }
        // Called from a background thread, so the toast and the spinner change are posted to the
        // UI thread.
        runOnUiThread(this::onWallpaperApplied);
    }

    /**
     * Shows the spinner on the UI thread before the work starts. The spinner is hidden again by
     * onWallpaperApplied, or by applyWallpaper after a failure.
     */
    private void applyWallpaperInBackground(Bitmap bitmap, int screen) {
        binding.progress.setVisibility(View.VISIBLE);
        TaskRunner.runInBackground(() -> applyWallpaper(screen, bitmap));
    }

    /**
     * Fades previewBackground in to alpha 1 and slides previewPanel up to translationY 0;
     * onBackPressed reverses both. The listeners are rebound on every call, so the option buttons
     * always capture the bitmap being previewed now. Screen codes 0, 1 and 2 follow the mapping in
     * applyWallpaper.
     */
    private void showWallpaperPreview(final Bitmap bitmap) {
        binding.previewBackground.setVisibility(View.VISIBLE);
        // setListener(null) removes the hide listener left on this animator by onBackPressed;
        // otherwise that listener would set the background to GONE at the end of this fade-in.
        binding.previewBackground.animate().alpha(1).setListener(null).start();
        binding.previewPanel.animate().translationY(0).start();
        binding.previewBackground.setOnClickListener(v -> onBackPressed());
        binding.previewCancel.setOnClickListener(v -> onBackPressed());
        binding.lockScreenOption.setOnClickListener(v -> {
            // Closes the preview before applying. If the fade-in has not yet reached alpha 1,
            // onBackPressed does nothing and the preview stays open while the wallpaper is
            // applied.
            onBackPressed();
            applyWallpaperInBackground(bitmap, 0);
        });
        binding.homeScreenOption.setOnClickListener(v -> {
            onBackPressed();
            applyWallpaperInBackground(bitmap, 1);
        });
        binding.bothScreensOption.setOnClickListener(v -> {
            onBackPressed();
            applyWallpaperInBackground(bitmap, 2);
        });
    }

    private void bindClickListeners() {
        binding.back.setOnClickListener(v -> onBackPressed());
        binding.styleToggle.setOnClickListener(this::toggleShuffleStyle);
    }

    private void toggleShuffleStyle(View v) {
        // Flips the adapter's shuffle flag and redraws every cell, then swaps the button label
        // between two string resources to match the new state.
        adapter.shuffle = !adapter.shuffle;
        adapter.notifyDataSetChanged();
        binding.styleToggle.setText(adapter.shuffle ? 2131886336 : 2131886356);
    }

    private void showPreviewAfterSave(final Bitmap bitmap) {
        showWallpaperPreview(bitmap);
    }

    /**
     * Runs on the UI thread after saveWallpaperItems finishes. It redraws the grid with the items
     * reloaded there and hides the spinner that onMediaPicked showed.
     */
    private void finishSaving() {
        Toast.makeText(this, 2131887584, Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        binding.progress.setVisibility(View.GONE);
    }

    /**
     * Runs on a background thread. The new entry is created at status 1, with style SHUFFLE for
     * more than one URI and SINGLE otherwise. For example, 3 URIs give SHUFFLE and the files
     * 0.jpg, 1.jpg and 2.jpg.
     */
    private void saveWallpaperItems(List<Uri> selectedUris) {
        WallpaperDBItem dbItem = new WallpaperDBItem();
        dbItem.setStatus(1);
        if (selectedUris.size() > 1) {
            dbItem.setLsWallpaperStyle(WallpaperResources.WallpaperStyle.SHUFFLE);
        } else {
            dbItem.setLsWallpaperStyle(WallpaperResources.WallpaperStyle.SINGLE);
        }

        // Demotes every currently active entry in the database, so the new entry becomes the only
        // one at status 1. The adapter's in-memory items are not changed here; reloadItems
        // refreshes them afterwards.
        int itemCount = adapter.getList().size();
        for (int i = 0; i < itemCount; i++) {
            WallpaperDBItem item = adapter.getList().get(i);
            if (item.getStatus() == 1) {
                Application.getInstance().getDatabase().setWallpaperStatus(item, 0);
            }
        }

        Application.getInstance().getDatabase().insertWallpaper(dbItem);
        // The folder path is built from dbItem.getId(), which is read after the insert.
        String wallpaperDirPath = getFilesDir() + "/wallpaper/" + dbItem.getId() + "/";
        File wallpaperDir = new File(wallpaperDirPath);
        // Any existing folder for this id is removed first, so the folder holds only the files
        // written below.
        AppUtils.deleteRecursively(wallpaperDir);
        wallpaperDir.mkdirs();

        for (int index = 0; index < selectedUris.size(); index++) {
            try {
                Uri uri = selectedUris.get(index);
                // submit().get() blocks until Glide has decoded the image, which is why this
                // method runs off the UI thread.
                Bitmap bitmap = Glide.with(this).asBitmap().load(uri).submit().get();
                FileOutputStream fos = new FileOutputStream(wallpaperDirPath + index + ".jpg");
                // Each file is named by the URI's position in the list. A failure is logged and
                // that image is skipped, so the numbering can have gaps, and the loop goes on with
                // the next URI.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The preview is offered only for a single-image pick; shuffle sets go straight to
                // the list.
                if (index == 0 && selectedUris.size() == 1) {
                    runOnUiThread(() -> showPreviewAfterSave(bitmap));
                }
            } catch (Exception e) {
                Logger.error("save ls wallpaper " + e.getMessage());
            }
        }

        adapter.reloadItems();
        runOnUiThread(this::finishSaving);
    }

    /**
     * Result callback of the picker launcher. Clearing `picking` lets the next onStop finish the
     * activity. An empty list means nothing was chosen, and then nothing is saved.
     */
    private void onMediaPicked(List<Uri> uris) {
        picking = false;
        if (!uris.isEmpty()) {
            binding.progress.setVisibility(View.VISIBLE);
            TaskRunner.runInBackground(() -> saveWallpaperItems(uris));
            Logger.debug("Number of items selected: " + uris.size());
        } else {
            Logger.debug("No media selected");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsLsWallpaperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        adapter = new LsWallpaperAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        adapter.setListener(new LsWallpaperAdapter.OnItemActionListener() {
            @Override
            public void onAddClicked() {
                // `picking` is set after launch; the picker is a separate activity, so this
                // activity's onStop comes later and already sees the flag.
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(PickVisualMedia.ImageOnly.INSTANCE).build());
                picking = true;
            }

            @Override
            public void onItemSelected(WallpaperDBItem item) {
                // Clears status 1 on every active item, both in memory and in the database, then
                // promotes the chosen item, so exactly one entry stays active. Choosing the item
                // that is already active demotes it and promotes it again.
                int itemCount = adapter.getList().size();
                for (int i = 0; i < itemCount; i++) {
                    WallpaperDBItem wallpaperItem = adapter.getList().get(i);
                    if (wallpaperItem.getStatus() == 1) {
                        wallpaperItem.setStatus(0);
                        Application.getInstance().getDatabase().setWallpaperStatus(wallpaperItem, 0);
                    }
                }

                item.setStatus(1);
                Application.getInstance().getDatabase().setWallpaperStatus(item, 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemDeleted(WallpaperDBItem item) {
                Application.getInstance().getDatabase().deleteWallpaper(item);
                // When the deleted entry was the active one, the first wallpaper the database
                // returns after the delete becomes active.
                if (item.getStatus() == 1) {
                    Application.getInstance().getDatabase().setWallpaperStatus(Application.getInstance().getDatabase().getWallpapers().get(0), 1);
                }
                adapter.reloadItems();
                adapter.notifyDataSetChanged();
            }
        });

        bindClickListeners();

        // Registered during onCreate, because Activity Result API launchers must be registered
        // before the activity reaches STARTED. The `pickMediaLauncher` referenced in the listener
        // above is only used once a click happens, after this line has run.
        pickMediaLauncher = registerForActivityResult(new PickMultipleVisualMedia(20), this::onMediaPicked);

        try {
            // When the intent has no extras, getExtras() returns null; the resulting exception is
            // swallowed and no picker opens. The "toast" extra defaults to true.
            if (getIntent().getExtras().getBoolean("openPick", false)) {
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(PickVisualMedia.ImageOnly.INSTANCE).build());
                picking = true;
                if (getIntent().getExtras().getBoolean("toast", true)) {
                    Toast.makeText(this, 2131886539, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Applies the same "openPick" and "toast" handling to intents delivered to an instance
            // that is already running.
            if (intent.getExtras().getBoolean("openPick", false)) {
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(PickVisualMedia.ImageOnly.INSTANCE).build());
                picking = true;
                if (intent.getExtras().getBoolean("toast", true)) {
                    Toast.makeText(this, 2131886539, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes whenever it leaves the foreground, so it never stays in the back
        // stack. The photo picker it opened is the exception, so the picked images come back here.
        if (!picking) finish();
    }

    private void hidePreviewPanel() {
        View panel = binding.previewPanel;
        // Moves the panel down by its own height, which places it just below its laid-out
        // position, out of view.
        panel.setTranslationY(panel.getHeight());
        binding.previewBackground.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted so that the panel has been laid out first and getHeight() returns its real height
        // rather than 0.
        binding.previewPanel.post(this::hidePreviewPanel);
    }

    private void onWallpaperApplied() {
        try {
            Toast.makeText(this, 2131887584, Toast.LENGTH_SHORT).show();
            binding.progress.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // There are three cases. At alpha 1 the preview animates out. With the background GONE the
        // normal back action runs. While an animation is in progress, the press is ignored.
        if (binding.previewBackground.getAlpha() == 1) {
            binding.previewBackground.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The visibility becomes GONE only when the fade-out ends, so the next back
                    // press reaches super.onBackPressed.
                    binding.previewBackground.setVisibility(View.GONE);
                }
            }).start();
            binding.previewPanel.animate().translationY(binding.previewPanel.getHeight()).start();
        } else if (binding.previewBackground.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }
}
