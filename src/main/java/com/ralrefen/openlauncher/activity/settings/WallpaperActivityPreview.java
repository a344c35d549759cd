/*
 * Previews one wallpaper, chosen by the "position" extra as an index into
 * WallpaperResources.wallpapers, and applies it with WallpaperManager. On Android N and later, the
 * apply button slides up an options panel over a dimming overlay. The lock, home and both buttons
 * close that panel and then run SetWallpaperTask with option 0, 1 or 2. On older versions, apply
 * runs option 2 directly. The shared wallpaperBusy flag is raised in onPreExecute and cleared in
 * onPostExecute, so a new task cannot start while one is running. Back first closes the panel and
 * only leaves the screen once the overlay is gone.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;

import utils.AppUtils;
import core.WallpaperResources;

import common.Logger;

import databinding.WallpaperPreviewBinding;

public class WallpaperActivityPreview extends BaseShowActivity {
    private WallpaperPreviewBinding binding;
    /**
     * True from onPreExecute until onPostExecute, and checked by every button that starts a task.
     */
    private boolean wallpaperBusy = false;
    /**
     * Index into WallpaperResources.wallpapers, used for both the preview image and the wallpaper
     * that gets set.
     */
    private int position = 0;

    private void hidePreviewPanel() {
        // Shifts the panel down by its own height, which places it just below its laid-out
        // position and out of view.
        binding.optionsPanel.setTranslationY(binding.optionsPanel.getHeight());
        binding.optionsOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Full alpha means the panel is open, so this press animates it closed and is consumed
        // instead of leaving the screen.
        if (binding.optionsOverlay.getAlpha() == 1) {
            binding.optionsOverlay.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.optionsOverlay.setVisibility(View.GONE);
                }
            }).start();
            binding.optionsPanel.animate().translationY(binding.optionsPanel.getHeight()).start();
            return;
        }

        // While the overlay is still fading, it is visible with alpha below 1, and a back press in
        // that state does nothing.
        if (binding.optionsOverlay.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WallpaperPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        position = getIntent().getExtras().getInt("position");
        binding.previewImage.setImageResource(WallpaperResources.wallpapers[position]);

        binding.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallpaperBusy) return;
                // From N on, the lock and home screens can be set separately, so the user chooses;
                // before that, a single call sets the wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.optionsOverlay.setVisibility(View.VISIBLE);
                    // Clearing the listener matters because a listener set on a view's animator
                    // stays for later animations. Without it, the hide listener left by
                    // onBackPressed would set the overlay GONE at the end of this fade-in.
                    binding.optionsOverlay.animate().alpha(1).setListener(null).start();
                    binding.optionsPanel.animate().translationY(0).start();
                } else {
                    new SetWallpaperTask().execute(2);
                }
            }
        });

        binding.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes first; the busy check comes after, so the panel still closes
                // even when a task is already running.
                onBackPressed();
                if (wallpaperBusy) return;
                new SetWallpaperTask().execute(0);
            }
        });

        binding.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (wallpaperBusy) return;
                new SetWallpaperTask().execute(1);
            }
        });

        binding.bothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (wallpaperBusy) return;
                new SetWallpaperTask().execute(2);
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.optionsOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Lets the preview draw behind the status and navigation bars, and keeps the bars hidden
        // in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting defers the call until after layout, so getHeight returns the measured height
        // rather than 0. A height of 0 would leave the panel on screen.
        binding.optionsPanel.post(this::hidePreviewPanel);
    }

    // Option 0 sets the lock screen, 1 the home screen, anything else both.
    class SetWallpaperTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, so taps that arrive during
            // the work see the flag.
            wallpaperBusy = true;
            binding.progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Integer... options) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperActivityPreview.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (options[0] == 0) {
                        wallpaperManager.setResource(WallpaperResources.wallpapers[position], WallpaperManager.FLAG_LOCK);
                        // A copy is saved only when the lock screen is set, that is, for options 0
                        // and 2 but not for home-only.
                        saveWallpaperCopy();
                    } else if (options[0] == 1) {
                        wallpaperManager.setResource(WallpaperResources.wallpapers[position], WallpaperManager.FLAG_SYSTEM);
                    } else {
                        wallpaperManager.setResource(WallpaperResources.wallpapers[position], WallpaperManager.FLAG_LOCK);
                        wallpaperManager.setResource(WallpaperResources.wallpapers[position], WallpaperManager.FLAG_SYSTEM);
                        saveWallpaperCopy();
                    }
                } else {
                    // Before N, the chosen option is ignored and the wallpaper is set without a
                    // screen flag.
                    wallpaperManager.setResource(WallpaperResources.wallpapers[position]);
                    saveWallpaperCopy();
                }
            } catch (Exception e) {
                // Any failure returns false, so onPostExecute skips the success toast.
                Logger.logException("set wallpaper", e);
                return false;
            }
            return true;
        }

        private void saveWallpaperCopy() {
            // The copy is written only on Tiramisu and later. Its own failures are logged and
            // caught here, so they never turn a successful set into false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    AppUtils.saveWallpaperFile(WallpaperActivityPreview.this,
                            BitmapFactory.decodeResource(getResources(), WallpaperResources.wallpapers[position]));
                } catch (Exception e) {
                    Logger.logError("save file wallpaper shuffle " + e.getMessage());
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean set) {
            super.onPostExecute(set);
            binding.progress.setVisibility(View.GONE);
            // The success toast shows only when the wallpaper was set.
            if (set) Toast.makeText(WallpaperActivityPreview.this, getResources().getString(R.string.message_set_wallpaper_success), Toast.LENGTH_SHORT).show();
            // The flag is cleared last, after the progress view is hidden, which lets the next
            // apply start.
            wallpaperBusy = false;
        }
    }
}
