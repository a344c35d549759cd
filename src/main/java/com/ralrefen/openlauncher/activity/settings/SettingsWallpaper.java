/*
 * Lists the saved wallpapers in a paged view and applies the chosen one as home and lock-screen
 * wallpaper. reloadItems hands loadWallpapers to TaskRunner, which keeps model items whose folder
 * exists under filesDir/wallpaperNew/<id>/, appends an id -1 placeholder page and posts updateList
 * to refill the adapter, jump to the current wallpaper and relabel the apply button. Applying runs
 * through applyWallpaper to setWallpaperInBackground, which stores the id and header settings and
 * passes the bitmaps to WallpaperManager. Child screens return items through onActivityResult,
 * which reloads and then scrolls to or applies the returned item.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.ads.AdsConfig;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.service.OverlayService;

import adapter.WallpaperPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import core.AppSettings;
import utils.AppUtils;

import ui.ViewHelper;

import common.Logger;
import utils.TaskRunner;

import databinding.SettingsWallpaperBinding;

public class SettingsWallpaper extends SettingsActivityBase {

    /**
     * Request codes let onActivityResult tell apart the add-new screen, the layout editor opened
     * by a tap and the home editor opened by a long press.
     */
    private final int addNewRequestCode = 120;
    private final int editRequestCode = 121;
    private final int homeRequestCode = 122;
    private SettingsWallpaperBinding binding;
    private WallpaperPagerAdapter pagerAdapter;
    /**
     * Kept so updateList can call onPageSelected directly; it is set in setupListeners, which must
     * therefore run before any list update.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Matches on id, not on object identity, and jumps without animation: with page ids 5, 9, -1
     * and an item of id 9 the pager lands on page 1. If no id matches, the pager stays where it
     * is.
     */
    private void scrollToItem(WallpaperNewItem item) {
        for (int i = 0; i < pagerAdapter.getItems().size(); i++) {
            if (pagerAdapter.getItems().get(i).getId() == item.getId()) {
                binding.pager.setCurrentItem(i, false);
                break;
            }
        }
    }

    private void applyAddedItem(WallpaperNewItem item) {
        applyWallpaper(item);
    }

    private void scrollToEditedItem(WallpaperNewItem item) {
        for (int i = 0; i < pagerAdapter.getItems().size(); i++) {
            if (pagerAdapter.getItems().get(i).getId() == item.getId()) {
                binding.pager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * When the edited item is the current wallpaper, the stored id is cleared to -1, so after the
     * reload no page matches it and its button offers apply again instead of set.
     */
    private void applyEditedItem(WallpaperNewItem item) {
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.getWallpaperId() == item.getId()) {
            appSettings.setWallpaperId(-1);
        }
    }

    /**
     * Static so it can be passed as a method reference to runOnUiThread; it does nothing while
     * OverlayService.overlayService is null.
     */
    private static void refreshOverlay() {
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.drawNC(null);
        }
    }

    private void showWallpaperSetToast() {
        Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
    }

    private void hideProgress() {
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Runs on the TaskRunner thread and posts each UI change back with runOnUiThread; a bitmap
     * that comes back null is skipped rather than saved or applied.
     */
    private void setWallpaperInBackground(WallpaperNewItem item) {
        // Stored before any bitmap work, so the id stays stored even if a later step throws.
        AppSettings.getInstance().setWallpaperId(item.getId());
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Bitmap lockBitmap = BitmapFactory.decodeFile(item.getLsPath());
            Bitmap homeBitmap = item.getHomeBitmap(this);
            if (homeBitmap != null) {
                AppUtils.saveHomeWallpaper(this, homeBitmap);
            }
            if (lockBitmap != null) {
                AppUtils.saveLockWallpaper(this, lockBitmap);
            }
            AppSettings.getInstance().setHeaderColor(item.getHeaderColor());
            AppSettings.getInstance().setHeaderTypeface(item.getHeaderTypefacePosition(), item.getHeaderTypefaceInt());
            runOnUiThread(SettingsWallpaper::refreshOverlay);
            try {
                // Waits one second after posting the overlay refresh before the bitmaps reach
                // WallpaperManager; an interrupt only ends the wait early.
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
            // From Android N the home and lock images are set separately with FLAG_SYSTEM and
            // FLAG_LOCK; below N only the home bitmap is passed to setBitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (homeBitmap != null) {
                    wallpaperManager.setBitmap(homeBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }
                if (lockBitmap != null) {
                    wallpaperManager.setBitmap(lockBitmap, null, true, WallpaperManager.FLAG_LOCK);
                }
            } else if (homeBitmap != null) {
                wallpaperManager.setBitmap(homeBitmap);
            }
            runOnUiThread(this::showWallpaperSetToast);
        } catch (Exception e) {
            Logger.error("set wallpaper", e);
        }
        // Posted outside the try, so the loading view is hidden on success and on failure alike.
        runOnUiThread(this::hideProgress);
    }

    private void reloadItems(Runnable onDoneCallback) {
        binding.loadingView.setVisibility(View.VISIBLE);
        TaskRunner.execute(() -> loadWallpapers(onDoneCallback));
    }

    private void applyWallpaper(WallpaperNewItem item) {
        // The id -1 placeholder page has no image and is never applied.
        if (item.getId() == -1) return;
        binding.loadingView.setVisibility(View.VISIBLE);
        TaskRunner.execute(() -> setWallpaperInBackground(item));
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A click listener that does nothing still consumes taps on the loading view, so controls
        // beneath it can't be pressed while work runs.
        binding.loadingView.setOnClickListener(SettingsWallpaper::onNoOpClick);
        binding.addButton.setOnClickListener(this::onAddClick);

        binding.pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("onPageSelected " + position);
                // The last page is the placeholder that loadWallpapers appends: it reads add and
                // its click does nothing.
                if (position == pagerAdapter.getItems().size() - 1) {
                    ViewHelper.runWhenReady(binding.applyButton, () -> {
                        binding.applyButton.setText(R.string.add);
                        binding.applyButton.setBackground(null);
                    });
                    binding.applyButton.setOnClickListener(this::ignoreAddClick);
                } else if (AppSettings.getInstance().getWallpaperId() == pagerAdapter.getItems().get(position).getId()) {
                    ViewHelper.runWhenReady(binding.applyButton, () -> {
                        binding.applyButton.setText(R.string.set);
                        binding.applyButton.setBackground(null);
                    });
                    binding.applyButton.setOnClickListener(this::ignoreSetClick);
                } else {
                    ViewHelper.runWhenReady(binding.applyButton, () -> {
                        binding.applyButton.setText(R.string.apply);
                        binding.applyButton.setBackgroundResource(R.drawable.button_add_apply);
                    });
                    binding.applyButton.setOnClickListener(v -> applyPageItem(position, v));
                }
            }

            private void ignoreAddClick(View v) {
            }

            private void ignoreSetClick(View v) {
            }

            private void applyPageItem(int position, View v) {
                WallpaperNewItem item = pagerAdapter.getItems().get(position);
                SettingsWallpaper.this.applyWallpaper(item);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.setOnWallpaperActionListener(new WallpaperPagerAdapter.OnWallpaperActionListener() {
            @Override
            public void onItemClick(WallpaperNewItem item) {
                // A child screen opens only in the onContinue callback of AdsConfig.showAdPopup;
                // the placeholder opens the add-new screen and a saved item goes to
                // SettingsLSLayout in the "data" extra.
                AdsConfig.showAdPopup(SettingsWallpaper.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        if (item.getId() == -1) {
                            startActivityForResult(new Intent(SettingsWallpaper.this, SettingsWallpaperAddNew.class), addNewRequestCode);
                        } else {
                            Intent editIntent = new Intent(SettingsWallpaper.this, SettingsLSLayout.class);
                            editIntent.putExtra("data", item);
                            startActivityForResult(editIntent, editRequestCode);
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(WallpaperNewItem item) {
                // A long press differs from a tap only for saved items, which go to
                // SettingsWallpaperHome under homeRequestCode.
                AdsConfig.showAdPopup(SettingsWallpaper.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        if (item.getId() == -1) {
                            startActivityForResult(new Intent(SettingsWallpaper.this, SettingsWallpaperAddNew.class), addNewRequestCode);
                        } else {
                            Intent editIntent = new Intent(SettingsWallpaper.this, SettingsWallpaperHome.class);
                            editIntent.putExtra("data", item);
                            startActivityForResult(editIntent, homeRequestCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Padding of 120 px on each side with clipToPadding off lets neighbouring pages show at the
     * edges, with 90 px between pages. Must run before setupListeners, which attaches its action
     * listener to the adapter made here.
     */
    private void setupPager() {
        pagerAdapter = new WallpaperPagerAdapter(this);
        binding.pager.setAdapter(pagerAdapter);
        binding.pagerIndicator.setViewPager(binding.pager);
        binding.pager.setClipToPadding(false);
        binding.pager.setPadding(120, 0, 120, 0);
        binding.pager.setPageMargin(90);
    }

    private static void onNoOpClick(View v) {
    }

    private void onAddClick(View v) {
        AdsConfig.showAdPopup(SettingsWallpaper.this, new AdsConfig.PopupCallback() {
            @Override
            public void onContinue() {
                startActivityForResult(new Intent(SettingsWallpaper.this, SettingsWallpaperAddNew.class), addNewRequestCode);
            }
        });
    }

    /**
     * Runs on the UI thread. When foundIndex is -1 the pager clamps to the first page. A single
     * item means only the placeholder exists, so the button reads add; otherwise set when the
     * current wallpaper was found, else apply.
     */
    private void updateList(ArrayList<WallpaperNewItem> list, int foundIndex, Runnable onDoneCallback) {
        pagerAdapter.getItems().clear();
        pagerAdapter.getItems().addAll(list);
        pagerAdapter.notifyDataSetChanged();
        binding.pager.setCurrentItem(foundIndex, false);
        if (pagerAdapter.getItems().size() == 1) {
            binding.applyButton.setText(R.string.add);
        } else {
            if (foundIndex != -1) {
                binding.applyButton.setText(R.string.set);
            } else {
                binding.applyButton.setText(R.string.apply);
            }
        }
        binding.loadingView.setVisibility(View.GONE);
        // setCurrentItem reports no selection when the page stays the same, so the shown page's
        // button is bound here.
        pageChangeListener.onPageSelected(binding.pager.getCurrentItem());
        // Runs only after the adapter holds the new items, so scroll and apply callbacks can find
        // items by id.
        if (onDoneCallback != null) {
            onDoneCallback.run();
        }
    }

    /**
     * Runs on the TaskRunner thread and touches views only through the posted updateList.
     * foundIndex counts within the filtered list: with model ids 3, 5, 9, folder 5 missing and
     * stored id 9, the list is 3, 9, placeholder and foundIndex is 1.
     */
    private void loadWallpapers(Runnable onDoneCallback) {
        ArrayList<WallpaperNewItem> list = new ArrayList<>();
        int foundIndex = -1;
        for (WallpaperNewItem item : Application.getInstance().getModel().getWallpaperItems()) {
            if (new File(getFilesDir().getPath() + "/wallpaperNew/" + item.getId() + "/").exists()) {
                list.add(item);
                if (AppSettings.getInstance().getWallpaperId() == item.getId()) {
                    foundIndex = list.size() - 1;
                }
            }
        }
        // The trailing item with id -1 is the "add new" placeholder page
        list.add(new WallpaperNewItem(-1));
        int finalFoundIndex = foundIndex;
        runOnUiThread(() -> updateList(list, finalFoundIndex, onDoneCallback));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.isDarkTheme()) {
            binding.themeBackground.setBackgroundResource(R.drawable.dr_theme_background_dark);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult 0: " + requestCode + " " + resultCode + " " + data);
        // Each branch acts only on RESULT_OK with a non-null "data" item: a new item is applied
        // once the reload finishes, and an edited one is scrolled to after the reload.
        if (requestCode == addNewRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                WallpaperNewItem wallpaperNewItem = (WallpaperNewItem) data.getExtras().get("data");
                Logger.info("wallpaperNewItem " + wallpaperNewItem);
                if (wallpaperNewItem != null) {
                    reloadItems(() -> applyAddedItem(wallpaperNewItem));
                }
            }
        } else if (requestCode == editRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                WallpaperNewItem wallpaperNewItem = (WallpaperNewItem) data.getExtras().get("data");
                Logger.info("wallpaperNewItemEdit " + wallpaperNewItem);
                if (wallpaperNewItem != null) {
                    applyEditedItem(wallpaperNewItem);
                    reloadItems(() -> scrollToEditedItem(wallpaperNewItem));
                }
            }
        } else if (requestCode == homeRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                WallpaperNewItem wallpaperNewItem = (WallpaperNewItem) data.getExtras().get("data");
                Logger.info("wallpaperNewItemEdit " + wallpaperNewItem);
                if (wallpaperNewItem != null) {
                    applyEditedItem(wallpaperNewItem);
                    reloadItems(() -> scrollToItem(wallpaperNewItem));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsWallpaperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        new File(getFilesDir().getPath() + "/wallpaperNew/").mkdirs();

        // The adapter must exist before listeners attach to it, and pageChangeListener must be set
        // before reloadItems reaches updateList.
        setupPager();
        setupListeners();

        reloadItems(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsConfig.resumeAds(this);
    }
}
