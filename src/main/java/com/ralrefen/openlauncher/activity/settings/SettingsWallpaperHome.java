/*
 * Edits the home-screen background of a WallpaperNewItem received as the "data" extra. The user
 * picks one of four styles shown as tiles (default, solid color, gradient color, photo), adjusts
 * the color in a slide-in panel with a swatch grid, a shade seek bar and a color picker dialog,
 * and toggles blur. Each edit is written straight into wallpaperItem, sets the changed flag and
 * redraws the large preview from the item's getHomeBitmap. The colorItem field holds the base
 * color being edited and must be set before the panel's listeners run. Leaving by Save or Back
 * stores the item in the database and returns it as "data", with RESULT_OK only if something
 * changed.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.SettingsColorItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import adapters.SettingsColorAdapter;

import java.io.File;

import utils.AppUtils;

import common.Logger;

import tools.Analytics;

import app.resources.AdTracker;

import databinding.ActivitySettingsWallpaperHomeBinding;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class SettingsWallpaperHome extends BaseShowActivity {

    ActivitySettingsWallpaperHomeBinding binding;
    SettingsColorAdapter adapter;
    WallpaperNewItem wallpaperItem;

    /**
     * Set by every edit below; decides whether the returned result is RESULT_OK or
     * RESULT_CANCELED.
     */
    boolean changed = false;
    /**
     * Base color of the color being edited plus its current shaded value. It is set by a second
     * tap on the color or gradient tile, a swatch click or the picker, and it must be set before
     * the seek bar or panel tint code reads it.
     */
    SettingsColorItem colorItem;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity starts; picked images arrive in loadPhoto.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;

    /**
     * A visible panel consumes the press and slides away. Otherwise the same save-and-return as
     * saveAndFinish runs, even with no changes, before the normal back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (hidePanel()) {
            return;
        }

        Application.get().getDatabase().updateNewWallpaper(wallpaperItem);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", wallpaperItem);
        setResult(changed ? RESULT_OK : RESULT_CANCELED, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out behind the status and navigation bars; viewTop, viewBottom and the
        // panel padding in initViews are sized to make room for them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        binding = ActivitySettingsWallpaperHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // A missing extra or one of the wrong type is swallowed and leaves wallpaperItem null,
            // yet every later step reads it, so callers must pass a WallpaperNewItem under "data".
            wallpaperItem = (WallpaperNewItem) getIntent().getExtras().get("data");
            Logger.debug("wallpaperNewItemEdit " + wallpaperItem);
        } catch (Exception e) {

        }
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::loadPhoto);

        // initViews must run before bindListeners because it creates the adapter that
        // bindListeners attaches a listener to.
        initViews();
        bindListeners();
    }

    private void initViews() {
        // The spacer views take the status bar and navigation bar heights so that content clears
        // the system bars drawn over it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams();
        layoutParams.height = Analytics.getInstance().getStatusBarHeight();
        binding.viewTop.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) binding.viewBottom.getLayoutParams();
        layoutParams.height = Analytics.getInstance().getNavigationBarHeight();
        binding.viewBottom.setLayoutParams(layoutParams);

        // The preview frame is 60% of the screen in each dimension, e.g. 648×1440 on a 1080×2400
        // screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.flPreview.getLayoutParams();
        params.width = (int) (AdTracker.getInstance().getScreenWidth() * 0.6f);
        params.height = (int) (AdTracker.getInstance().getScreenHeight() * 0.6f);
        binding.flPreview.setLayoutParams(params);

        binding.llPanel.setPadding(0, 0, 0, Analytics.getInstance().getNavigationBarHeight());
        // Caching is off so that an image rewritten at the same path is loaded again rather than
        // served from Glide's memory or disk cache.
        Glide.with(this)
                .load(wallpaperItem.getLsPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.ivDefault);

        // The swatch tiles show a square bitmap filled with the stored solid and gradient colors;
        // updatePreviewBitmaps redraws them the same way when the color changes.
        Bitmap bitmap = Bitmap.createBitmap(getResources().getDimensionPixelSize(R.dimen.size_widget_preview), getResources().getDimensionPixelSize(R.dimen.size_widget_preview), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(wallpaperItem.getHomeColor());
        binding.ivColor.setImageBitmap(bitmap);

        bitmap = Bitmap.createBitmap(getResources().getDimensionPixelSize(R.dimen.size_widget_preview), getResources().getDimensionPixelSize(R.dimen.size_widget_preview), Bitmap.Config.ARGB_8888);
        c = new Canvas(bitmap);
        c.drawColor(wallpaperItem.getHomeGradientColor());
        binding.ivGradient.setImageBitmap(bitmap);

        // The photo tile only loads an image and drops its padding when a saved photo file exists;
        // otherwise it keeps its layout-defined look.
        if (new File(wallpaperItem.getHomePhotoPath()).exists()) {
            binding.ivPhoto.setPadding(0, 0, 0, 0);
            Glide.with(this)
                    .load(wallpaperItem.getHomePhotoPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(binding.ivPhoto);
        }

        // Highlights the tile of the stored style and shows its edit badge; the select methods
        // keep exactly one tile highlighted afterwards. Style values outside 0–3 highlight
        // nothing.
        switch (wallpaperItem.getHomeStyle()) {
            case 0:
                binding.ivDefault.setBorderColor(Color.parseColor("#0783fe"));
                break;
            case 1:
                binding.ivColor.setBorderColor(Color.parseColor("#0783fe"));
                binding.ivColorEdit.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.ivGradient.setBorderColor(Color.parseColor("#0783fe"));
                binding.ivGradientEdit.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.ivPhoto.setBorderColor(Color.parseColor("#0783fe"));
                binding.ivPhotoEdit.setVisibility(View.VISIBLE);
                break;
        }
        // A light background marks blur on and a dark one marks it off; toggleHomeBlur uses the
        // same mapping.
        if (wallpaperItem.isHomeBlur()) {
            binding.ivBlur.setBackgroundResource(R.drawable.dr_rounded_light);
        } else {
            binding.ivBlur.setBackgroundResource(R.drawable.dr_rounded_dark);
        }
        updateWallpaperPreview();

        // Swatch grid with six columns.
        binding.rcColors.setLayoutManager(new WrapContentGridLayoutManager(this, 6));
        binding.rcColors.setHasFixedSize(true);
        adapter = new SettingsColorAdapter(this);
        binding.rcColors.setAdapter(adapter);

        // Made visible but transparent so it gets measured, then moved off-screen once its width is known
        binding.llPanel.setAlpha(0f);
        binding.llPanel.setVisibility(View.VISIBLE);
        binding.llPanel.post(this::resetPanel);
    }

    /**
     * Parks the measured panel one full width to the right and hides it; showPanel and hidePanel
     * animate between this offset and zero. Alpha returns to 1 only after the panel is hidden, so
     * it never flashes on screen.
     */
    private void resetPanel() {
        binding.llPanel.setTranslationX(binding.llPanel.getWidth());
        binding.llPanel.setVisibility(View.GONE);
        binding.llPanel.setAlpha(1f);
    }

    private void bindListeners() {
        // A no-op click handler makes the panel consume taps on its empty area instead of letting
        // them pass to views behind it.
        binding.llPanel.setOnClickListener(SettingsWallpaperHome::ignoreClick);
        binding.tvSave.setOnClickListener(this::saveAndFinish);
        binding.ivDefault.setOnClickListener(this::selectDefaultStyle);
        binding.ivColor.setOnClickListener(this::selectHomeColorStyle);
        binding.ivGradient.setOnClickListener(this::selectHomeGradientStyle);
        binding.ivPhoto.setOnClickListener(this::selectHomePhotoStyle);
        binding.ivBlur.setOnClickListener(this::toggleHomeBlur);
        binding.ivClosePanel.setOnClickListener(this::onHidePanelClicked);

        adapter.setListener(new SettingsColorAdapter.Listener() {
            @Override
            public void onItemClick(SettingsColorItem item) {
                // A clicked swatch becomes the new base with no shade applied, which is why the
                // seek bar is retinted and reset to its midpoint below.
                item.setCurrentColor(item.getColor());
                colorItem = item;

                // Style 1 edits the solid color and any other style edits the gradient color; the
                // panel is opened only from the color tile (style 1) or the gradient tile (style
                // 2).
                if (wallpaperItem.getHomeStyle() == 1) {
                    wallpaperItem.setHomeColor(colorItem.getCurrentColor());
                } else {
                    wallpaperItem.setHomeGradientColor(colorItem.getCurrentColor());
                }
                changed = true;
                updateWallpaperPreview();
                updateSeekBarColors();
                updatePreviewBitmaps();
                // This setProgress call is programmatic, so onProgressChanged sees fromUser as
                // false and does not apply a shade again.
                binding.sbColor.setProgress(50);
            }
        });

        binding.ivColorPicker.setOnClickListener(this::showColorPicker);
        binding.sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags recolor. Shades are always derived from the base getColor, never
                // from the previous shade, so dragging back to 50 restores the base exactly.
                if (fromUser) {
                    int color = colorItem.getColor();

                    // 50 keeps the base color; below it blends toward white, above it toward black
                    if (progress < 50) {
                        // Progress 25 blends 30% toward white ((50−25)/50 × 0.6), and progress 0
                        // reaches the 60% maximum, which matches the light end of the track in
                        // updateSeekBarColors.
                        color = ColorUtils.blendARGB(colorItem.getColor(), Color.WHITE, ((50 - progress) / 50f) * 0.6f);
                    } else if (progress > 50) {
                        // Progress 75 blends 15% toward black ((75−50)/50 × 0.3), and progress 100
                        // reaches 30%, which matches the dark end of the track.
                        color = ColorUtils.blendARGB(colorItem.getColor(), Color.BLACK, ((progress - 50) / 50f) * 0.3f);
                    }

                    colorItem.setCurrentColor(color);
                    if (wallpaperItem.getHomeStyle() == 1) {
                        wallpaperItem.setHomeColor(colorItem.getCurrentColor());
                    } else {
                        wallpaperItem.setHomeGradientColor(colorItem.getCurrentColor());
                    }
                    changed = true;
                    updateWallpaperPreview();
                    updatePreviewBitmaps();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private static void ignoreClick(View view) {

    }

    /**
     * Regenerates the large preview from the item's current settings; it is called after every
     * edit.
     */
    final void updateWallpaperPreview() {
        binding.ivPreview.setImageBitmap(wallpaperItem.getHomeBitmap(this));
    }

    /**
     * Saves and returns the same result as the back path, but always finishes, even while the
     * panel is open.
     */
    private void saveAndFinish(View view) {
        Application.get().getDatabase().updateNewWallpaper(wallpaperItem);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", wallpaperItem);
        setResult(changed ? RESULT_OK : RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * The default style has no panel, so selecting it only highlights its tile, hides every edit
     * badge and marks the change.
     */
    private void selectDefaultStyle(View view) {
        binding.ivDefault.setBorderColor(Color.parseColor("#0783fe"));
        binding.ivColor.setBorderColor(Color.TRANSPARENT);
        binding.ivGradient.setBorderColor(Color.TRANSPARENT);
        binding.ivPhoto.setBorderColor(Color.TRANSPARENT);

        binding.ivColorEdit.setVisibility(View.GONE);
        binding.ivGradientEdit.setVisibility(View.GONE);
        binding.ivPhotoEdit.setVisibility(View.GONE);

        wallpaperItem.setHomeStyle(0);
        changed = true;

        updateWallpaperPreview();
    }

    /**
     * The first tap on the color tile selects style 1. A tap while style 1 is already selected
     * opens the shade panel, seeded with the stored solid color as the base.
     */
    private void selectHomeColorStyle(View v) {
        if (wallpaperItem.getHomeStyle() == 1) {
            colorItem = new SettingsColorItem(wallpaperItem.getHomeColor());
            showPanel();
        } else {
            binding.ivColor.setBorderColor(Color.parseColor("#0783fe"));
            binding.ivDefault.setBorderColor(Color.TRANSPARENT);
            binding.ivGradient.setBorderColor(Color.TRANSPARENT);
            binding.ivPhoto.setBorderColor(Color.TRANSPARENT);

            binding.ivColorEdit.setVisibility(View.VISIBLE);
            binding.ivGradientEdit.setVisibility(View.GONE);
            binding.ivPhotoEdit.setVisibility(View.GONE);

            wallpaperItem.setHomeStyle(1);
            changed = true;

            updateWallpaperPreview();
        }
    }

    /**
     * The first tap on the gradient tile selects style 2. A tap while style 2 is already selected
     * opens the shade panel, seeded with the stored gradient color as the base.
     */
    private void selectHomeGradientStyle(View v) {
        if (wallpaperItem.getHomeStyle() == 2) {
            colorItem = new SettingsColorItem(wallpaperItem.getHomeGradientColor());
            showPanel();
        } else {
            binding.ivGradient.setBorderColor(Color.parseColor("#0783fe"));
            binding.ivDefault.setBorderColor(Color.TRANSPARENT);
            binding.ivColor.setBorderColor(Color.TRANSPARENT);
            binding.ivPhoto.setBorderColor(Color.TRANSPARENT);

            binding.ivColorEdit.setVisibility(View.GONE);
            binding.ivGradientEdit.setVisibility(View.VISIBLE);
            binding.ivPhotoEdit.setVisibility(View.GONE);

            wallpaperItem.setHomeStyle(2);
            changed = true;

            updateWallpaperPreview();
        }
    }

    private void selectHomePhotoStyle(View v) {
        // A tap on the already selected photo tile, or any tap when no saved photo exists, opens
        // the system picker limited to images; PhotoTarget then switches the style once the image
        // has loaded.
        if (wallpaperItem.getHomeStyle() == 3 || !new File(wallpaperItem.getHomePhotoPath()).exists()) {
            photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build()
            );
            return;
        }

        // Reached only when a saved photo exists and another style is active, so this simply
        // reselects that photo.
        if (new File(wallpaperItem.getHomePhotoPath()).exists()) {
            binding.ivPhoto.setBorderColor(Color.parseColor("#0783fe"));
            binding.ivDefault.setBorderColor(Color.TRANSPARENT);
            binding.ivColor.setBorderColor(Color.TRANSPARENT);
            binding.ivGradient.setBorderColor(Color.TRANSPARENT);

            binding.ivColorEdit.setVisibility(View.GONE);
            binding.ivGradientEdit.setVisibility(View.GONE);
            binding.ivPhotoEdit.setVisibility(View.VISIBLE);

            wallpaperItem.setHomeStyle(3);
            changed = true;

            updateWallpaperPreview();
        }
    }

    /**
     * Flips blur, marks the change and updates the tile background to match.
     */
    private void toggleHomeBlur(View v) {
        wallpaperItem.setHomeBlur(!wallpaperItem.isHomeBlur());
        changed = true;

        if (wallpaperItem.isHomeBlur()) {
            binding.ivBlur.setBackgroundResource(R.drawable.dr_rounded_light);
        } else {
            binding.ivBlur.setBackgroundResource(R.drawable.dr_rounded_dark);
        }
        updateWallpaperPreview();
    }

    private void onHidePanelClicked(View view) {
        hidePanel();
    }

    /**
     * Returns true whenever the panel is visible so that onBackPressed stops there. The hide
     * animation starts only when the panel is fully opaque or at its resting position, so another
     * press during a running hide does not restart it; the end listener then sets it to GONE.
     */
    private boolean hidePanel() {
        if (binding.llPanel.getVisibility() == View.VISIBLE) {
            if (binding.llPanel.getAlpha() == 1f || binding.llPanel.getTranslationX() == 0f) {
                binding.llPanel.animate()
                        .alpha(0f)
                        .translationX(binding.llPanel.getWidth())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                binding.llPanel.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the swatch selection and tints the seek bar from the current colorItem, so colorItem
     * must be set first. A hidden panel starts transparent, one width to the right, and slides in.
     */
    private void showPanel() {
        adapter.selectedIndex = -1;
        adapter.notifyDataSetChanged();

        updateSeekBarColors();

        if (binding.llPanel.getVisibility() == View.GONE) {
            binding.llPanel.setAlpha(0f);
            binding.llPanel.setTranslationX(binding.llPanel.getWidth());
            binding.llPanel.setVisibility(View.VISIBLE);

            // setListener(null) is needed because the animator keeps the listener from the last
            // hide, which would otherwise set the panel GONE at the end of this show.
            binding.llPanel.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setListener(null)
                    .start();
        }
    }

    /**
     * Repaints only the tile of the current style with the shaded color; styles 0 and 3 leave both
     * tiles unchanged.
     */
    final void updatePreviewBitmaps() {
        if (wallpaperItem.getHomeStyle() == 1) {
            Bitmap bitmap = Bitmap.createBitmap(getResources().getDimensionPixelSize(R.dimen.size_widget_preview), getResources().getDimensionPixelSize(R.dimen.size_widget_preview), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawColor(colorItem.getCurrentColor());
            binding.ivColor.setImageBitmap(bitmap);
        } else if (wallpaperItem.getHomeStyle() == 2) {
            Bitmap bitmap = Bitmap.createBitmap(getResources().getDimensionPixelSize(R.dimen.size_widget_preview), getResources().getDimensionPixelSize(R.dimen.size_widget_preview), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawColor(colorItem.getCurrentColor());
            binding.ivGradient.setImageBitmap(bitmap);
        }
    }

    /**
     * The thumb takes the base color. The track runs from 60% white-blended through the base to
     * 30% black-blended, the same range the seek bar listener maps progress 0–100 onto. The seek
     * bar's progress drawable must be a LayerDrawable whose first layer is a GradientDrawable, or
     * the casts throw.
     */
    final void updateSeekBarColors() {
        AppUtils.tintDrawable(binding.sbColor.getThumb(), colorItem.getColor());

        LayerDrawable layerDrawable = (LayerDrawable) binding.sbColor.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);

        int lighterColor = ColorUtils.blendARGB(colorItem.getColor(), Color.WHITE, 0.6f);
        int darkerColor = ColorUtils.blendARGB(colorItem.getColor(), Color.BLACK, 0.3f);
        gradientDrawable.setColors(new int[]{lighterColor, colorItem.getColor(), darkerColor});
    }

    /**
     * Receives the picker result. Null means the user backed out and nothing changes; otherwise
     * the image is decoded to a Bitmap and handed to PhotoTarget.
     */
    private void loadPhoto(Uri mediaUri) {
        if (mediaUri != null) {
            Logger.debug("Selected URI: " + mediaUri);
            Glide.with(this)
                    .asBitmap()
                    .load(mediaUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new PhotoTarget(this));
        } else {
            Logger.debug("No media selected");
        }
    }

    /**
     * Glide target that applies a decoded photo to the activity it holds; onLoadCleared does
     * nothing because the bitmap is not kept after applyPhoto.
     */
    static class PhotoTarget extends CustomTarget<Bitmap> {
        final SettingsWallpaperHome home;

        PhotoTarget(SettingsWallpaperHome home) {
            super();
            this.home = home;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            applyPhoto(resource, transition);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        /**
         * Selects style 3 the same way selectHomePhotoStyle does, then writes the bitmap as
         * home_photo.jpg under files/wallpaperNew/<item id>/. It reloads the tile from
         * getHomePhotoPath with caching off, so a replaced photo is not served from Glide's cache,
         * and then redraws the preview.
         */
        public void applyPhoto(Bitmap resource, Transition<? super Bitmap> transition) {
            home.binding.ivPhoto.setBorderColor(Color.parseColor("#0783fe"));
            home.binding.ivDefault.setBorderColor(Color.TRANSPARENT);
            home.binding.ivColor.setBorderColor(Color.TRANSPARENT);
            home.binding.ivGradient.setBorderColor(Color.TRANSPARENT);

            home.binding.ivColorEdit.setVisibility(View.GONE);
            home.binding.ivGradientEdit.setVisibility(View.GONE);
            home.binding.ivPhotoEdit.setVisibility(View.VISIBLE);

            home.wallpaperItem.setHomeStyle(3);
            home.changed = true;
            AppUtils.saveBitmap(resource, home.getFilesDir().getPath() + "/wallpaperNew/" + home.wallpaperItem.getId() + "/", "home_photo.jpg");
            home.binding.ivPhoto.setPadding(0, 0, 0, 0);
            Glide.with(home)
                    .load(home.wallpaperItem.getHomePhotoPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(home.binding.ivPhoto);
            home.updateWallpaperPreview();
        }
    }

    /**
     * Opens a color picker with alpha and brightness sliders. The negative button only dismisses,
     * so only the positive button changes anything.
     */
    private void showColorPicker(View view) {
        ColorPickerDialog.Builder colorPickerBuilder = new ColorPickerDialog.Builder(this)
                .setPositiveButton(getString(R.string.picker_color),
                        new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean b) {
                                // A picked color becomes the new base and resets the shade, so the
                                // seek bar colors are retinted and the bar returns to its middle.
                                colorItem = new SettingsColorItem(envelope.getColor());
                                if (wallpaperItem.getHomeStyle() == 1) {
                                    wallpaperItem.setHomeColor(colorItem.getCurrentColor());
                                } else {
                                    wallpaperItem.setHomeGradientColor(colorItem.getCurrentColor());
                                }
                                changed = true;
                                updateWallpaperPreview();
                                updateSeekBarColors();
                                updatePreviewBitmaps();
                                binding.sbColor.setProgress(50);

                                // Clears the swatch highlight because the base color now comes
                                // from the picker rather than from a grid swatch.
                                adapter.selectedIndex = -1;
                                adapter.notifyDataSetChanged();
                            }
                        });

        colorPickerBuilder.setNegativeButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        })
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12)
                .show();

    }
}
