/*
 * Edits how the lock screen looks: the colour and typeface of the header text, and a background
 * picked by an integer style (the device wallpaper, a loaded image, emoji on a colour gradient, or
 * a plain gradient). onCreate reads the style, an optional existing WallpaperNewItem and image
 * urls from the intent, then seeds the header and background state for that style before building
 * lists and listeners. Adapters, seek bars, colour dialogs and the emoji picker write into shared
 * fields (headerColorItem, lsColorItem, emojiList, the typeface ints) and call the update methods
 * that repaint the preview. Done either writes AppSettings, updates the passed item, or opens a
 * full preview whose save and apply buttons insert a new row on a background thread and return it.
 * A timer, started in onResume and stopped in onPause, keeps the header texts current.
 */
package com.ralrefen.openlauncher.activity.settings;

import androidx.emoji2.emojipicker.EmojiViewItem;

import adapters.HeaderColorAdapter;
import adapters.LsColorAdapter;
import adapters.TypefaceAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.SettingsColorItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.WrapContentGridLayoutManager;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huyanh.base.dao.BaseTypeface;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import tools.Analytics;
import utils.AppHelper;
import common.Logger;
import utils.TaskRunner;

import databinding.ActivitySettingsLsLayoutBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import core.AppSettings;
import utils.AppUtils;

public class SettingsLSLayout extends BaseShowActivity {
    ActivitySettingsLsLayoutBinding binding;
    /**
     * Ordinal of a BaseTypeface.STYLE. It pairs with headerTypefaceInt, a Typeface style constant,
     * and both go to BaseTypeface.getTypeface and into the saved item.
     */
    private int headerTypefacePosition;
    private int headerTypefaceInt;
    /**
     * getColor is the base swatch and getCurrentColor is the shade after the slider. Only the
     * current colour is painted and saved.
     */
    private SettingsColorItem headerColorItem;
    /**
     * Background colour for the emoji and colour styles. It stays null for the default and
     * wallpaper styles, which is why buildWallpaperItem and onDoneClick check it. It is
     * package-private so SettingsLSLayoutColorListener can replace it.
     */
    SettingsColorItem lsColorItem;
    private TypefaceAdapter typefaceAdapter;
    private HeaderColorAdapter headerColorAdapter;
    LsColorAdapter lsColorAdapter;
    /**
     * Created by startRefresh and cancelled and nulled by stopRefresh.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * These are constant variables (final, primitive, constant initializer), so they can serve as
     * the switch case labels in onCreate. Their values must match the "style" extra and
     * WallpaperNewItem.getLsStyle.
     */
    private final int styleDefault = 0;
    private final int styleWallpaper = 1;
    private final int styleEmoji = 2;
    private final int styleColor = 3;
    private int lsStyle = styleDefault;
    /**
     * Non-null when an existing item is being edited. It then overrides the style and header
     * values, and Done updates and returns it instead of opening the preview.
     */
    private WallpaperNewItem wallpaperItem;
    /**
     * Holds at most six distinct emoji. The picker listener enforces this.
     */
    private final ArrayList<String> emojiList = new ArrayList<>();
    /**
     * For the wallpaper style, url is the full image and urlSmall is loaded first as a Glide
     * thumbnail.
     */
    private String url;
    private String urlSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags lay the content out behind the status and navigation bars. setupViews then
        // pads the layout by those bars' heights.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        binding = ActivitySettingsLsLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // getIntExtra returns 0 when the extra is absent, so a missing style means the default
            // style.
            lsStyle = getIntent().getIntExtra("style", 0);
            Logger.log("lsStyle " + lsStyle);
        } catch (Exception ignored) {
        }
        try {
            // A ClassCastException, or a null extras Bundle, ends in the catch and leaves
            // wallpaperItem null.
            wallpaperItem = (WallpaperNewItem) getIntent().getExtras().get("data");
            Logger.log("wallpaperNewItemEdit " + wallpaperItem);
            if (wallpaperItem != null) {
                // A saved item's own style wins over the "style" extra.
                lsStyle = wallpaperItem.getLsStyle();
            }
        } catch (Exception ignored) {
        }
        try {
            url = getIntent().getStringExtra("url");
            urlSmall = getIntent().getStringExtra("urlSmall");
        } catch (Exception ignored) {
        }
        switch (lsStyle) {
            // The header comes from AppSettings, every side panel is hidden, and the device
            // wallpaper is read off the UI thread to fill the background.
            case styleDefault:
                headerColorItem = new SettingsColorItem(AppSettings.get().getLsHeaderColor());
                headerTypefacePosition = AppSettings.get().getLsHeaderTypefacePosition();
                headerTypefaceInt = AppSettings.get().getLsHeaderTypefaceInt();
                binding.showRightPanel.setVisibility(View.GONE);
                binding.rightPanel.setVisibility(View.GONE);
                binding.showLeftPanel.setVisibility(View.GONE);
                binding.leftPanel.setVisibility(View.GONE);
                TaskRunner.execute(this::loadDefaultWallpaper);
                break;
            // For an existing item, both urls are replaced by its lsPath, so the thumbnail and the
            // full image load the same file. Glide skips both caches here, so the image is read
            // again each time.
            case styleWallpaper:
                headerColorItem = new SettingsColorItem(Color.WHITE);
                headerTypefacePosition = BaseTypeface.STYLE.Inter.ordinal();
                headerTypefaceInt = Typeface.NORMAL;
                binding.done.setText(R.string.action_apply);
                binding.showRightPanel.setVisibility(View.GONE);
                binding.showLeftPanel.setVisibility(View.GONE);
                // post delays this until after layout. Before layout getHeight is 0, and the panel
                // would not move off screen.
                binding.bottomPanel.post(this::resetBottomPanelAtStart);
                if (wallpaperItem != null) {
                    url = wallpaperItem.getLsPath();
                    urlSmall = wallpaperItem.getLsPath();
                }
                Glide.with(this).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .thumbnail(Glide.with(this)
                                .load(urlSmall))
                        .into(binding.preview);
                break;
            case styleEmoji:
                headerColorItem = new SettingsColorItem(Color.WHITE);
                headerTypefacePosition = BaseTypeface.STYLE.Inter.ordinal();
                headerTypefaceInt = Typeface.NORMAL;
                // Starting background colour for a new emoji layout. An existing item replaces it
                // with its stored colour and emoji.
                lsColorItem = new SettingsColorItem(Color.parseColor("#58d7fa"));
                if (wallpaperItem != null) {
                    lsColorItem = new SettingsColorItem(wallpaperItem.getLsColor());
                    emojiList.clear();
                    emojiList.addAll(wallpaperItem.getLsEmoji());
                    updateEmojiView();
                }
                updateLsGradient();
                applyLsColorSlider();
                binding.done.setText(R.string.action_apply);
                binding.leftPanel.setVisibility(View.VISIBLE);
                // The right panel is made visible but transparent so it gets measured.
                // resetRightPanel then moves it off by its width, hides it and restores alpha 1.
                binding.rightPanel.setAlpha(0);
                binding.rightPanel.setVisibility(View.VISIBLE);
                binding.rightPanel.post(this::resetRightPanel);
                binding.bottomPanel.post(this::resetBottomPanel);
                break;
            case styleColor:
                headerColorItem = new SettingsColorItem(Color.WHITE);
                headerTypefacePosition = BaseTypeface.STYLE.Inter.ordinal();
                headerTypefaceInt = Typeface.NORMAL;
                lsColorItem = new SettingsColorItem(Color.parseColor("#58d7fa"));
                if (wallpaperItem != null) {
                    lsColorItem = new SettingsColorItem(wallpaperItem.getLsColor());
                }
                updateLsGradient();
                applyLsColorSlider();
                binding.done.setText(R.string.action_apply);
                binding.showLeftPanel.setVisibility(View.GONE);
                binding.rightPanel.setVisibility(View.VISIBLE);
                // In the colour style the right panel stays open from the start and the button
                // that opens the left panel is hidden.
                binding.bottomPanel.post(this::resetBottomPanelOnLayout);
                break;
        }
        // An existing item's header values override the defaults of each style, and the button
        // label becomes Done.
        if (wallpaperItem != null) {
            headerColorItem = new SettingsColorItem(wallpaperItem.getHeaderColor());
            headerTypefacePosition = wallpaperItem.getHeaderTypefacePosition();
            headerTypefaceInt = wallpaperItem.getHeaderTypefaceInt();
            binding.done.setText(R.string.action_done);
        }
        // setupViews must run first because it creates the adapters that bindListeners attaches
        // to. The two update calls then paint the header with the initial state.
        setupViews();
        bindListeners();
        updateHeaderTypeface();
        updateHeaderColors();
    }

    private void setupViews() {
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) binding.statusBar.getLayoutParams();
        // The layout draws behind the system bars, so the status bar spacer takes the bar height
        // and the bottom container is lifted above the navigation bar.
        statusBarParams.height = Analytics.getInstance().getStatusBarHeight();
        binding.statusBar.setLayoutParams(statusBarParams);
        RelativeLayout.LayoutParams bottomContainerParams = (RelativeLayout.LayoutParams) binding.bottomContainer.getLayoutParams();
        bottomContainerParams.bottomMargin = Analytics.getInstance().getNavigationBarHeight();
        binding.bottomContainer.setLayoutParams(bottomContainerParams);
        binding.header.subtitle.setBackgroundResource(R.drawable.bold_text);
        binding.header.title.setBackgroundResource(R.drawable.bold_text);
        typefaceAdapter = new TypefaceAdapter(this);
        // Selects the current typeface and scrolls the horizontal list to it.
        typefaceAdapter.selectedPosition = headerTypefacePosition;
        binding.typefaceList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.typefaceList.setHasFixedSize(true);
        binding.typefaceList.setAdapter(typefaceAdapter);
        binding.typefaceList.scrollToPosition(typefaceAdapter.selectedPosition);
        binding.headerColorList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.headerColorList.setHasFixedSize(true);
        headerColorAdapter = new HeaderColorAdapter(this);
        // A new layout of a non-default style preselects index 1 in the header colour list.
        // Otherwise the adapter keeps its own initial selection.
        if (wallpaperItem == null && lsStyle != styleDefault) {
            headerColorAdapter.selectedPosition = 1;
        }
        binding.headerColorList.setAdapter(headerColorAdapter);
        binding.lsColorList.setLayoutManager(new WrapContentGridLayoutManager(this, 6));
        binding.lsColorList.setHasFixedSize(true);
        lsColorAdapter = new LsColorAdapter(this);
        binding.lsColorList.setAdapter(lsColorAdapter);
        if (wallpaperItem == null) {
            lsColorAdapter.selectedPosition = 0;
        }
    }

    private void bindListeners() {
        // The empty handlers make the loading mask and the panels clickable, so taps on them are
        // consumed there and do not fall through to the preview beneath, whose click closes
        // panels.
        binding.loadingView.setOnClickListener(SettingsLSLayout::onMaskClick);
        binding.bottomPanel.setOnClickListener(SettingsLSLayout::onBottomPanelClick);
        binding.leftPanel.setOnClickListener(SettingsLSLayout::onLeftPanelClick);
        binding.rightPanel.setOnClickListener(SettingsLSLayout::onRightPanelClick);
        binding.previewContainer.setOnClickListener(this::onWallpaperPanelClick);
        binding.previewBottomBar.setOnClickListener(SettingsLSLayout::onBottomBarClick);
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.done.setOnClickListener(this::onDoneClick);
        binding.preview.setOnClickListener(this::onPreviewClick);
        binding.header.title.setOnClickListener(this::onTitleClick);
        binding.header.subtitle.setOnClickListener(this::onSubtitleClick);
        binding.closeBottomPanel.setOnClickListener(this::onCloseBottomPanelClick);
        binding.closeRightPanel.setOnClickListener(this::onCloseRightPanelClick);
        typefaceAdapter.setListener(typeface -> {
            // Choosing a typeface always resets the weight to Typeface.NORMAL.
            headerTypefacePosition = typeface.getStyle().ordinal();
            headerTypefaceInt = Typeface.NORMAL;
            updateHeaderTypeface();
        });
        headerColorAdapter.setListener(new HeaderColorAdapter.Listener() {
            @Override
            public void onColorClick(SettingsColorItem colorItem) {
                // Resets any earlier shade back to the base swatch. The field now refers to the
                // adapter's own item, so later slider moves change that item's current colour.
                colorItem.setCurrentColor(colorItem.getColor());
                headerColorItem = colorItem;
                updateHeaderColors();
                // White and black get no shade slider and it fades out. Other colours recentre the
                // slider at 50 and retint its track from the new base.
                if (headerColorItem.getColor() != Color.WHITE
                        && headerColorItem.getColor() != Color.BLACK) {
                    binding.headerColorSeekBar.setProgress(50);
                    binding.headerColorSeekBar.animate().alpha(1).start();
                    applyHeaderColorSlider();
                } else {
                    binding.headerColorSeekBar.animate().alpha(0).start();
                }
            }

            @Override
            public void onCustomColorClick() {
                new ColorPickerDialog.Builder(SettingsLSLayout.this)
                        .setPositiveButton(getString(R.string.title_activity_edit_profile), new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                // A dialog colour becomes a fresh item, and the slider is always
                                // shown for it, even for white or black.
                                headerColorItem = new SettingsColorItem(envelope.getColor());
                                updateHeaderColors();
                                binding.headerColorSeekBar.setProgress(50);
                                binding.headerColorSeekBar.animate().alpha(1).start();
                                applyHeaderColorSlider();
                            }
                        })
                        .setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dialog.dismiss())
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true)
                        .setBottomSpace(12)
                        .show();
            }
        });
        binding.lsColorPicker.setOnClickListener(this::onColorPickerClick);
        lsColorAdapter.setListener(new LsColorAdapter.Listener() {
            @Override
            public void onColorClick(SettingsColorItem colorItem) {
                colorItem.setCurrentColor(colorItem.getColor());
                lsColorItem = colorItem;
                updateLsGradient();
                applyLsColorSlider();
                binding.lsColorSeekBar.setProgress(50);
            }
        });
        binding.headerColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply, so the setProgress(50) calls made in code do not repaint
                // anything.
                if (fromUser) {
                    // Shading is skipped for white, black and transparent bases. Below 50 the
                    // colour blends toward white by up to 0.6, and above 50 toward black by up to
                    // 0.3. For example, 25 gives (25/50)*0.6 = 0.3 white, 75 gives 0.15 black, and
                    // 50 keeps the base.
                    if (headerColorItem.getColor() != Color.WHITE
                            && headerColorItem.getColor() != Color.BLACK
                            && headerColorItem.getColor() != Color.TRANSPARENT) {
                        int currentColor = headerColorItem.getColor();
                        if (progress < 50) {
                            currentColor = ColorUtils.blendARGB(headerColorItem.getColor(), Color.WHITE, (50 - progress) / 50.0f * 0.6f);
                        } else if (progress > 50) {
                            currentColor = ColorUtils.blendARGB(headerColorItem.getColor(), Color.BLACK, (progress - 50f) / 50.0f * 0.3f);
                        }
                        headerColorItem.setCurrentColor(currentColor);
                        updateHeaderColors();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.lsColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same mapping as the header slider, but applied to every background colour
                    // without exceptions. For example, progress 0 gives a 0.6 blend toward white.
                    int currentColor = lsColorItem.getColor();
                    if (progress < 50) {
                        currentColor = ColorUtils.blendARGB(lsColorItem.getColor(), Color.WHITE, (50 - progress) / 50.0f * 0.6f);
                    } else if (progress > 50) {
                        currentColor = ColorUtils.blendARGB(lsColorItem.getColor(), Color.BLACK, (progress - 50f) / 50.0f * 0.3f);
                    }
                    lsColorItem.setCurrentColor(currentColor);
                    updateLsGradient();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.showRightPanel.setOnClickListener(this::onShowRightPanelClick);
        binding.showLeftPanel.setOnClickListener(this::onShowLeftPanelClick);
        binding.emojiPicker.setOnEmojiPickedListener(new Consumer<EmojiViewItem>() {
            @Override
            public void accept(EmojiViewItem emoji) {
                // Duplicate emoji, and any pick past six, are ignored silently.
                if (emojiList.contains(emoji.getEmoji())) {
                    return;
                }
                if (emojiList.size() >= 6) {
                    return;
                }
                emojiList.add(emoji.getEmoji());
                updateEmojiView();
            }
        });
        binding.emojiBackspace.setOnClickListener(this::onEmojiBackspaceClick);
        binding.save.setOnClickListener(this::onSaveClick);
        binding.editHome.setOnClickListener(this::onApplyClick);
    }

    /**
     * Parks the panel off the right edge by its own width. This needs a measured width, which is
     * why it is posted.
     */
    private void resetRightPanel() {
        binding.rightPanel.setTranslationX(binding.rightPanel.getWidth());
        binding.rightPanel.setVisibility(View.GONE);
        binding.rightPanel.setAlpha(1);
    }

    /**
     * Parks the panel one height below its place and hides it. showBottomPanel treats translationY
     * equal to the height as the closed state.
     */
    private void resetBottomPanel() {
        binding.bottomPanel.setTranslationY(binding.bottomPanel.getHeight());
        binding.bottomPanel.setVisibility(View.GONE);
    }

    private void resetBottomPanelOnLayout() {
        binding.bottomPanel.setTranslationY(binding.bottomPanel.getHeight());
        binding.bottomPanel.setVisibility(View.GONE);
    }

    private void resetBottomPanelAtStart() {
        binding.bottomPanel.setTranslationY(binding.bottomPanel.getHeight());
        binding.bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Places the bar below the screen by its height plus 24dp plus the navigation bar height, the
     * same offset hideWallpaperPanel slides it to. It then fades the preview container in, passing
     * the fade's events to SettingsLSLayoutPreviewListener.
     */
    private void showBottomBar() {
        binding.previewBottomBar.setTranslationY(binding.previewBottomBar.getHeight() + AppHelper.dpToPx(this, 24) + Analytics.getInstance().getNavigationBarHeight());
        binding.previewContainer
                .animate()
                .alpha(1)
                .setListener(new SettingsLSLayoutPreviewListener(this))
                .start();
    }

    /**
     * The track is layer 0 of the progress LayerDrawable. Its ends use the same 0.6 white and 0.3
     * black blends as the slider mapping, so progress 0 and 100 match the track's end colours. It
     * uses the base colour, not the current shade.
     */
    final void applyLsColorSlider() {
        AppUtils.tintDrawable(binding.lsColorSeekBar.getThumb(), lsColorItem.getColor());
        GradientDrawable track = (GradientDrawable) ((LayerDrawable) binding.lsColorSeekBar.getProgressDrawable()).getDrawable(0);
        track.setColors(new int[]{
                ColorUtils.blendARGB(lsColorItem.getColor(), Color.WHITE, 0.6f),
                lsColorItem.getColor(),
                ColorUtils.blendARGB(lsColorItem.getColor(), Color.BLACK, 0.3f)});
    }

    /**
     * The header counterpart of applyLsColorSlider: the thumb is tinted and the track built from
     * the base header colour.
     */
    private void applyHeaderColorSlider() {
        AppUtils.tintDrawable(binding.headerColorSeekBar.getThumb(), headerColorItem.getColor());
        GradientDrawable track = (GradientDrawable) ((LayerDrawable) binding.headerColorSeekBar.getProgressDrawable()).getDrawable(0);
        track.setColors(new int[]{
                ColorUtils.blendARGB(headerColorItem.getColor(), Color.WHITE, 0.6f),
                headerColorItem.getColor(),
                ColorUtils.blendARGB(headerColorItem.getColor(), Color.BLACK, 0.3f)});
    }

    /**
     * Calls all three hide methods without short-circuiting, so every open panel closes. It
     * returns true if any of them was visible.
     */
    private boolean closePanels() {
        boolean closed = hideBottomPanel();
        if (hideLeftPanel()) {
            closed = true;
        }
        if (hideRightPanel()) {
            closed = true;
        }
        return closed;
    }

    /**
     * Runs on a background thread. It inserts a new row, makes it the current wallpaper, and
     * writes the preview bitmap to wallpaperNew/<id>/ls.jpg. getId is read after insertNewWallpaper,
     * which assigns it.
     */
    private WallpaperNewItem buildWallpaperItem() {
        WallpaperNewItem wallpaperNewItem = new WallpaperNewItem(0);
        // Current colours are stored, so slider shades are kept.
        wallpaperNewItem.setHeaderColor(headerColorItem.getCurrentColor());
        wallpaperNewItem.setHeaderTypefacePosition(headerTypefacePosition);
        wallpaperNewItem.setHeaderTypefaceInt(headerTypefaceInt);
        wallpaperNewItem.setLsStyle(lsStyle);
        if (lsColorItem != null) {
            wallpaperNewItem.setLsColor(lsColorItem.getCurrentColor());
        }
        // Emoji are stored only for the emoji style.
        if (lsStyle == styleEmoji) {
            wallpaperNewItem.setLsEmoji(emojiList);
        }
        wallpaperNewItem.setHomeStyle(0);
        wallpaperNewItem.setHomeBlur(true);
        // The home colours copy the background colour, or the bg_home resource colour for styles
        // without one.
        if (lsColorItem != null) {
            wallpaperNewItem.setHomeColor(lsColorItem.getCurrentColor());
            wallpaperNewItem.setHomeGradientColor(lsColorItem.getCurrentColor());
        } else {
            wallpaperNewItem.setHomeColor(ContextCompat.getColor(this, R.color.bg_home));
            wallpaperNewItem.setHomeGradientColor(ContextCompat.getColor(this, R.color.bg_home));
        }
        Application.get().getDatabase().insertNewWallpaper(wallpaperNewItem);
        AppSettings.get().setCurrentWallpaperNewId(wallpaperNewItem.getId());
        AppUtils.saveBitmap(binding.preview.getBitmap(), getFilesDir().getPath() + "/wallpaperNew/" + wallpaperNewItem.getId() + "/", "ls.jpg");
        return wallpaperNewItem;
    }

    private void showBottomPanel() {
        hideLeftPanel();
        hideRightPanel();
        // Leaves when the panel is open (translationY 0) or still sliding, and only proceeds from
        // the parked position.
        if (binding.bottomPanel.getTranslationY() != binding.bottomPanel.getHeight()) {
            return;
        }
        binding.bottomPanel.setTranslationY(binding.bottomPanel.getHeight());
        binding.bottomPanel.setVisibility(View.VISIBLE);
        // setListener(null) drops any hide listener left on this animator. Otherwise that listener
        // would run at the end of this show animation and set the panel GONE.
        binding.bottomPanel.animate().translationY(0).setListener(null).start();
    }

    private boolean showWallpaperPreview() {
        boolean shown = false;
        // Runs only when the preview is hidden. The container starts transparent, and
        // showBottomBar fades it in after the bar has been measured.
        if (binding.previewContainer.getVisibility() == View.GONE) {
            binding.previewContainer.setAlpha(0);
            binding.previewContainer.setVisibility(View.VISIBLE);
            // The demo view gets the current preview bitmap and header style, so it shows exactly
            // what is being edited.
            binding.demoWallpaper.setBitmap(binding.preview.getBitmap(), true);
            binding.demoWallpaper.setHeaderStyle(
                    headerColorItem.getCurrentColor(),
                    headerTypefacePosition,
                    headerTypefaceInt);
            binding.previewBottomBar.post(this::showBottomBar);
            shown = true;
        }
        return shown;
    }

    private void startRefresh() {
        // Cancelling first keeps repeated onResume calls from stacking timers.
        stopRefresh();
        try {
            refreshTimer = new Timer();
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
            // Keeps the header texts current while the screen is shown
            this.refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's thread, so the view updates are posted to the
                    // UI thread.
                    runOnUiThread(this::refreshLabels);
                }

                private void refreshLabels() {
                    if (binding == null) {
                        return;
                    }
                    binding.header.subtitle.setText(AppSettings.get().getLsSubtitleText());
                    binding.header.title.setText(AppSettings.get().getLsTitleText());
                }
            };
            // First refresh at once, then every 10000 ms.
            refreshTimer.schedule(this.refreshTask, 0, 10000);
        } catch (Throwable ignored) {
        }
    }

    final void updateLsGradient() {
        // Three stops from top to bottom: the current colour half-blended with white, the colour
        // itself, then half-blended with black. The show-right-panel button is tinted to match.
        int bgGradientStart = ColorUtils.blendARGB(lsColorItem.getCurrentColor(), Color.WHITE, 0.5f);
        int bgGradientEnd = ColorUtils.blendARGB(lsColorItem.getCurrentColor(), Color.BLACK, 0.5f);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{bgGradientStart, lsColorItem.getCurrentColor(), bgGradientEnd});
        binding.preview.setBackground(gradientDrawable);
        AppUtils.tintDrawable(binding.showRightPanel.getBackground(), lsColorItem.getCurrentColor());
    }

    private void updateEmojiView() {
        // Rebuilds the text from the list, shows a count such as "3/6", and redraws the preview
        // with the same list.
        binding.emojiText.setText("");
        for (String emoji : emojiList) {
            binding.emojiText.append(emoji);
        }
        binding.emojiCount.setText(emojiList.size() + "/6");
        binding.preview.setEmojiList(emojiList);
        binding.preview.invalidate();
    }

    private void updateHeaderColors() {
        binding.header.icon.setColorFilter(headerColorItem.getCurrentColor());
        binding.header.subtitle.setTextColor(headerColorItem.getCurrentColor());
        binding.header.title.setTextColor(headerColorItem.getCurrentColor());
    }

    private void updateHeaderTypeface() {
        binding.header.subtitle.setTypeface(BaseTypeface.getTypeface(headerTypefacePosition, headerTypefaceInt));
        binding.header.title.setTypeface(BaseTypeface.getTypeface(headerTypefacePosition, headerTypefaceInt));
    }

    /**
     * Animates only when the panel is fully shown or at rest, so a panel already sliding out is
     * not restarted. It still returns true whenever the panel is VISIBLE, so back and preview taps
     * treat it as closed.
     */
    private boolean hideRightPanel() {
        boolean wasVisible = false;
        if (binding.rightPanel.getVisibility() == View.VISIBLE) {
            if (binding.rightPanel.getAlpha() == 1 || binding.rightPanel.getTranslationX() == 0) {
                binding.rightPanel
                        .animate()
                        .alpha(0)
                        .translationX(binding.rightPanel.getWidth())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                binding.rightPanel.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
            wasVisible = true;
        }
        return wasVisible;
    }

    /**
     * Same pattern as hideRightPanel, but vertical, and it animates only from translationY 0.
     */
    private boolean hideBottomPanel() {
        boolean wasVisible = false;
        if (binding.bottomPanel.getVisibility() == View.VISIBLE) {
            if (binding.bottomPanel.getTranslationY() == 0) {
                binding.bottomPanel
                        .animate()
                        .translationY(binding.bottomPanel.getHeight())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                binding.bottomPanel.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
            wasVisible = true;
        }
        return wasVisible;
    }

    private boolean hideLeftPanel() {
        boolean wasVisible = false;
        if (binding.leftPanel.getVisibility() == View.VISIBLE) {
            if (binding.leftPanel.getAlpha() == 1 || binding.leftPanel.getTranslationX() == 0) {
                binding.leftPanel
                        .animate()
                        .alpha(0)
                        .translationX(-binding.leftPanel.getWidth())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                binding.leftPanel.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
            wasVisible = true;
        }
        return wasVisible;
    }

    private boolean hideWallpaperPanel(Runnable onHiddenCallback) {
        // Removes the temporary emoji image in the background on every call, even when the preview
        // is already hidden.
        TaskRunner.execute(this::deleteTempImage);
        boolean wasVisible = false;
        if (binding.previewContainer.getVisibility() == View.VISIBLE) {
            // Two steps: slide the bar away, then fade the container, mark it GONE and run the
            // callback. Nothing animates unless the bar is fully shown, yet true is returned
            // whenever the container is visible.
            if (binding.previewBottomBar.getTranslationY() == 0) {
                binding.previewBottomBar
                        .animate()
                        .translationY(binding.previewBottomBar.getHeight() + AppHelper.dpToPx(this, 24) + Analytics.getInstance().getNavigationBarHeight())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                binding.previewContainer.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        binding.previewContainer.setVisibility(View.GONE);
                                        if (onHiddenCallback != null) {
                                            onHiddenCallback.run();
                                        }
                                    }
                                }).start();
                            }
                        })
                        .start();
            }
            wasVisible = true;
        }
        return wasVisible;
    }

    private void deleteTempImage() {
        // The result of delete is ignored, so a missing file is not an error.
        new File(getFilesDir().getPath() + "/wallpaperNew/" + "emoji_tmp.jpg").delete();
    }

    private void onWallpaperPanelClick(View view) {
        hideWallpaperPanel(null);
    }

    private static void onBottomBarClick(View view) {
    }

    private void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onDoneClick(View view) {
        // The default style saves straight to AppSettings and redraws the overlay service's view
        // if that service is running. No item is created.
        if (lsStyle == styleDefault) {
            AppSettings.get().setLsHeaderColor(headerColorItem.getCurrentColor());
            AppSettings.get().setLsHeaderTypeface(headerTypefacePosition, headerTypefaceInt);
            if (OverlayService.overlayService != null) {
                OverlayService.overlayService.drawNC(null);
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // An emoji layout with no emoji closes without saving anything.
        if (lsStyle == styleEmoji && emojiList.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Editing updates the existing row, overwrites its ls.jpg on the UI thread, and returns
        // the item with RESULT_OK.
        if (wallpaperItem != null) {
            wallpaperItem.setHeaderColor(headerColorItem.getCurrentColor());
            wallpaperItem.setHeaderTypefacePosition(headerTypefacePosition);
            wallpaperItem.setHeaderTypefaceInt(headerTypefaceInt);
            if (lsColorItem != null) {
                wallpaperItem.setLsColor(lsColorItem.getCurrentColor());
            }
            if (lsStyle == styleEmoji) {
                wallpaperItem.setLsEmoji(emojiList);
            }
            Application.get().getDatabase().updateNewWallpaper(wallpaperItem);
            AppUtils.saveBitmap(binding.preview.getBitmap(), getFilesDir().getPath() + "/wallpaperNew/" + wallpaperItem.getId() + "/", "ls.jpg");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("data", wallpaperItem);
            setResult(RESULT_OK, returnIntent);
            finish();
            return;
        }
        // A new layout opens the full preview. Its save and apply buttons then build and return
        // the item.
        showWallpaperPreview();
    }

    private void onPreviewClick(View view) {
        closePanels();
    }

    private void onTitleClick(View view) {
        showBottomPanel();
    }

    private void onSubtitleClick(View view) {
        showBottomPanel();
    }

    private void onCloseBottomPanelClick(View view) {
        hideBottomPanel();
    }

    private void onCloseRightPanelClick(View view) {
        hideRightPanel();
    }

    private void onColorPickerClick(View view) {
        new ColorPickerDialog.Builder(this)
                .setPositiveButton(getString(R.string.title_activity_edit_profile), new SettingsLSLayoutColorListener(this))
                .setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dialog.dismiss())
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12)
                .show();
    }

    private void onShowRightPanelClick(View view) {
        // Opens only from GONE, starting transparent and off the right edge. setListener(null)
        // clears the listener set by hideRightPanel.
        if (binding.rightPanel.getVisibility() == View.GONE) {
            binding.rightPanel.setAlpha(0);
            binding.rightPanel.setTranslationX(binding.rightPanel.getWidth());
            binding.rightPanel.setVisibility(View.VISIBLE);
            binding.rightPanel.animate().alpha(1).translationX(0).setListener(null).start();
        }
    }

    private void onShowLeftPanelClick(View view) {
        // Mirror of onShowRightPanelClick, sliding in from the left.
        if (binding.leftPanel.getVisibility() == View.GONE) {
            binding.leftPanel.setAlpha(0);
            binding.leftPanel.setTranslationX(-binding.leftPanel.getWidth());
            binding.leftPanel.setVisibility(View.VISIBLE);
            binding.leftPanel.animate().alpha(1).translationX(0).setListener(null).start();
        }
    }

    private void onEmojiBackspaceClick(View view) {
        // Removes the most recent emoji. With an empty list it only refreshes the view.
        if (emojiList.size() > 0) emojiList.remove(emojiList.size() - 1);
        updateEmojiView();
    }

    private void returnResult(WallpaperNewItem item) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", item);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void finishWithNewItem() {
        // Runs on a TaskRunner thread so the database and file writes stay off the UI thread. The
        // result is delivered back on the UI thread.
        WallpaperNewItem wallpaperNewItem = buildWallpaperItem();
        runOnUiThread(() -> returnResult(wallpaperNewItem));
    }

    private void onSaveClick(View view) {
        // The mask stays up until finish, and its empty click handler swallows taps during the
        // save.
        binding.loadingView.setVisibility(View.VISIBLE);
        TaskRunner.execute(this::finishWithNewItem);
    }

    private void returnEditedItem(WallpaperNewItem item) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", item);
        returnIntent.putExtra("editHome", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void saveEditedItem() {
        // Same build as finishWithNewItem, but the result is routed through returnEditedItem.
        WallpaperNewItem wallpaperNewItem = buildWallpaperItem();
        runOnUiThread(() -> returnEditedItem(wallpaperNewItem));
    }

    private void onApplyClick(View view) {
        // Same save as onSaveClick, with the same loading mask, but the result carries "editHome" =
        // true.
        binding.loadingView.setVisibility(View.VISIBLE);
        TaskRunner.execute(this::saveEditedItem);
    }

    private static void onMaskClick(View view) {
    }

    private static void onBottomPanelClick(View view) {
    }

    private static void onLeftPanelClick(View view) {
    }

    private static void onRightPanelClick(View view) {
    }

    private void applyBitmapBackground(Bitmap bitmap) {
        binding.preview.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    private void loadDefaultWallpaper() {
        // Reads the device wallpaper off the UI thread, then sets it as the preview background on
        // the UI thread.
        Bitmap home = AppUtils.getWallpaperBitmap(this);
        runOnUiThread(() -> applyBitmapBackground(home));
    }

    /**
     * Cancels the task and the timer, each in its own try, and nulls both fields. Both
     * startRefresh and onPause call it.
     */
    public void stopRefresh() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
            this.refreshTask = null;
        } catch (Exception ignored) {
        }
        try {
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
            }
            this.refreshTimer = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the wallpaper preview, then any open panels. It leaves the screen only
        // when none of them was open.
        if (!hideWallpaperPanel(null) && !closePanels()) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Stops the refresh so it does not run while the screen is hidden. onResume starts it
        // again.
        stopRefresh();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }
}
