package com.ralrefen.openlauncher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperDBItem;
import com.ralrefen.openlauncher.widget.KeyBoardPIN;

import java.io.File;
import java.util.List;

import common.Logger;
import core.AppSettings;
import core.WallpaperResources;
import listener.KeyBoardPINListener;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import utils.AppUtils;

/**
 * The lock-screen overlay OverlayService shows over everything when the screen turns on while the
 * lock screen is enabled: the active lock-screen wallpaper set with the header's title and subtitle
 * in the header colour and typeface. It goes away with the lock-screen PIN or pattern, or a tap when
 * neither is set. As a receiver it hears the screen turn on, and the clock tick that redraws its header.
 */
class LockScreenOverlay extends BroadcastReceiver {
    private final Context context;
    private View view;
    /** Screen-ons so far: a shuffle set shows its next image at each. */
    private int screenOns;

    LockScreenOverlay(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a screen-on while the lock screen is enabled shows the overlay. The only other
        // registered action is the clock tick, which just redraws the header.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (AppSettings.get().isLockScreenEnabled()) {
                // Counted before show(), so the first screen-on already gives index 1. With 3
                // shuffle images, screen-ons 1, 2, 3 and 4 show images 1, 2, 0 and 1.
                screenOns++;
                show();
            }
        } else {
            drawHeader();
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    void show() {
        // The window is built once per showing. A screen-on while it is already up only redraws
        // it, so the password and style read below apply from the next showing after hide().
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lock_screen_overlay, null);
            final String password = AppSettings.get().getLockScreenPassword();
            int style = AppSettings.get().getLockScreenStyle();
            // Style 0 is the PIN pad, 1 the pattern, and any other value unlocks with a tap
            // anywhere.
            if (style == 0) {
                final KeyBoardPIN keyBoardPIN = view.findViewById(R.id.lock_overlay_pin);
                keyBoardPIN.setVisibility(View.VISIBLE);
                keyBoardPIN.set4Digit(true);
                keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
                    @Override
                    public void onPinEntered(String pin) {
                        // Compared with the password read when the view was built, not the current
                        // setting.
                        if (pin.equals(password)) {
                            hide();
                        } else {
                            keyBoardPIN.reset(true);
                            keyBoardPIN.setMsg(context.getString(R.string.app_lock_pin_wrong));
                        }
                    }
                });
            } else if (style == 1) {
                final PatternLockView patternView = view.findViewById(R.id.lock_overlay_pattern);
                patternView.setVisibility(View.VISIBLE);
                patternView.addPatternLockListener(new PatternLockViewListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgress(List<PatternLockView.Dot> pattern) {
                    }

                    @Override
                    public void onComplete(List<PatternLockView.Dot> pattern) {
                        // The drawn pattern is turned into a string by PatternLockUtils and must
                        // equal the stored password exactly.
                        if (PatternLockUtils.patternToString(patternView, pattern).equals(password)) {
                            hide();
                        } else {
                            patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        }
                    }

                    @Override
                    public void onCleared() {
                    }
                });
            } else {
                view.setOnClickListener(v -> hide());
            }
            // Covers the whole screen. TYPE_APPLICATION_OVERLAY is the overlay type from Android 8
            // on, TYPE_PHONE before it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            try {
                windowManager().addView(view, params);
            } catch (Exception e) {
                // no permission to draw over other apps
                Logger.error("show lock screen", e);
                // Reset so the next show() tries again, and so draw(), drawHeader() and hide() do
                // nothing meanwhile.
                view = null;
                return;
            }
        }
        // Picks the wallpaper again at every show, which is how a shuffle set moves on.
        draw(null);
    }

    /**
     * The active set's picture: for DEVICE the saved lock wallpaper, else the device wallpaper; for
     * SINGLE the set's first image; for SHUFFLE the next of its images at each screen-on.
     */
    private Bitmap activeWallpaper() {
        WallpaperDBItem set = Application.getInstance().getDatabase().getActiveWallpaper();
        // A missing or undecodable saved lock wallpaper falls back to the device wallpaper.
        if (set.getLsWallpaperStyle() == WallpaperResources.WallpaperStyle.DEVICE) {
            Bitmap saved = BitmapFactory.decodeFile(AppUtils.getLockWallpaperFile(context).getPath());
            return saved != null ? saved : AppUtils.getWallpaperBitmap(context);
        }
        File[] files = set.getImages(context);
        // A set with no images shows no picture: the ImageView gets null.
        if (files.length == 0) return null;
        int index = set.getLsWallpaperStyle() == WallpaperResources.WallpaperStyle.SHUFFLE ? screenOns % files.length : 0;
        return BitmapFactory.decodeFile(files[index].getPath());
    }

    /** Redraws the showing overlay with this wallpaper or, when null, the active set's picture. */
    void draw(Bitmap wallpaper) {
        // A wallpaper change while the lock screen is not showing is dropped; the next show()
        // picks its own.
        if (view == null) return;
        if (wallpaper == null) {
            wallpaper = activeWallpaper();
        }
        ((ImageView) view.findViewById(R.id.lock_overlay_wallpaper)).setImageBitmap(wallpaper);
        drawHeader();
    }

    /** Redraws the showing overlay's header: the clock tick needs no new wallpaper. */
    private void drawHeader() {
        // Clock ticks while hidden do nothing.
        if (view == null) return;
        AppSettings settings = AppSettings.get();
        TextView title = view.findViewById(R.id.lock_overlay_title);
        TextView subtitle = view.findViewById(R.id.lock_overlay_subtitle);
        title.setText(settings.getLsTitleText());
        subtitle.setText(settings.getLsSubtitleText());
        for (TextView text : new TextView[]{title, subtitle}) {
            text.setTextColor(settings.getLsHeaderColor());
            text.setTypeface(BaseTypeface.getTypeface(settings.getLsHeaderTypefacePosition(), settings.getLsHeaderTypefaceInt()));
        }
    }

    void hide() {
        // Safe to call twice: WindowManager.removeView throws for a view it does not hold.
        if (view != null) {
            windowManager().removeView(view);
            view = null;
        }
    }
}
