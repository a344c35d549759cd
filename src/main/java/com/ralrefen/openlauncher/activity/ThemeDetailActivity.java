/*
 * Shows one theme or one wallpaper pet and lets the user download or apply it. onCreate picks the
 * mode from the intent: an "id" extra loads theme details from a web API on a background thread,
 * after which updateViews fills the header, action button and screenshot strip. A "data" extra
 * holding a PetApiItem fills the same views at once. With neither, the screen closes. The action
 * button's label and download icon follow whether the theme's package is installed and whether it
 * is the stored theme package, and onResume recomputes them.
 */
package com.ralrefen.openlauncher.activity;

import okhttp3.Request;
import okhttp3.Response;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.activity.settings.SettingsActivityBase;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.theme.PetApiItem;
import com.ralrefen.openlauncher.theme.ThemeCategory;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import adapter.ScreenshotAdapter;

import utils.AppUtils;
import core.AppSettings;

import tools.Analytics;
import utils.AppHelper;
import common.Logger;
import utils.TaskRunner;

import databinding.ThemeDetailBinding;

import app.ads.AdsConfig;
import app.resources.AdTracker;

public class ThemeDetailActivity extends SettingsActivityBase {
    /**
     * Package-private so the listener classes in this package can update views and read the
     * thumbnail list.
     */
    ThemeDetailBinding binding;
    /**
     * Written by fetchThemeDetail on a background thread and read on the UI thread afterwards;
     * stays null if the request fails or only a pet item was given.
     */
    ThemeCategory.ThemeDetail themeDetail;
    private PetApiItem petApiItem;
    /**
     * -1 means no theme id was passed; together with a null petApiItem it ends the activity in
     * onCreate.
     */
    private int themeId = -1;
    /**
     * True when opened from settings; then the dark style and dark panel colours follow the app's
     * dark-theme setting.
     */
    private boolean fromSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A missing extra yields false, and the catch keeps a malformed intent from stopping
            // startup.
            fromSetting = getIntent().getBooleanExtra("fromSetting", false);
            Logger.debug("fromSetting " + fromSetting);
        } catch (Exception e) {
        }
        // The theme must be set before super.onCreate so it applies to the views created there.
        if (fromSetting && AppSettings.get().isDarkTheme()) {
            setTheme(R.style.SettingsTheme_Dark);
        }

        super.onCreate(savedInstanceState);

        View decor = getWindow().getDecorView();
        // Lets the content draw behind the status and navigation bars.
        decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        // Outside settings the bars always get dark icons; from settings only when the light theme
        // is on. Light navigation-bar icons need API 26, so API 23 to 25 get only the light status
        // bar flag.
        if (!fromSetting) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            if (!AppSettings.get().isDarkTheme()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int flags = getWindow().getDecorView().getSystemUiVisibility();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            }
        }

        binding = ThemeDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // getExtras() can be null or the cast can fail; either way the catch leaves petApiItem
            // null.
            petApiItem = (PetApiItem) getIntent().getExtras().get("data");
            Logger.debug("PetApiItem " + petApiItem);
        } catch (Exception e) {
            Logger.error("petApiItem " + e.getMessage());
        }
        try {
            themeId = getIntent().getExtras().getInt("id", -1);
        } catch (Exception e) {
        }

        // With no id and no pet item there is nothing to show.
        if (themeId == -1 && petApiItem == null) {
            finish();
            return;
        }

        binding.tvScreenshots.setText(getString(R.string.wallpaper_pet_screenshots).toUpperCase());
        binding.ivBack.setOnClickListener(v -> {
            onBackClick(v);
        });
        binding.btnAction.setOnClickListener(v -> {
            onApplyClick(v);
        });
        // A theme id takes precedence over a pet item when both are given.
        if (themeId != -1) {
            loadThemeDetail();
        } else if (petApiItem != null) {
            binding.tvTitle.setText(R.string.wallpaper_pet);

            Glide.with(this).load(petApiItem.getIcon()).into(binding.ivIcon);
            binding.tvName.setText(petApiItem.getName());
            binding.tvDesc.setText(petApiItem.getDesc());
            binding.tvAction.setText(R.string.download);
            binding.ivDownload.setVisibility(View.VISIBLE);

            // Pet screenshots open the slider the same way as theme thumbnails, but read their
            // URLs from petApiItem.
            ScreenshotAdapter adapter = new ScreenshotAdapter(this, new ScreenshotAdapter.ItemClickListener() {
                @Override
                public void onClick(final int pos) {
                    AdsConfig.showPopup(ThemeDetailActivity.this, new AdsConfig.PopupCallback() {
                        @Override
                        public void onContinue() {
                            Intent intent = new Intent(ThemeDetailActivity.this, ImageSliderActivity.class);
                            String[] screenshots = new String[petApiItem.getScreenshot().size()];
                            for (int i = 0; i < petApiItem.getScreenshot().size(); i++) {
                                screenshots[i] = petApiItem.getScreenshot().get(i);
                            }
                            intent.putExtra("list", screenshots);
                            intent.putExtra("position", pos);
                            startActivity(intent);
                        }
                    });
                }
            });
            // The adapter's list is filled before the adapter is attached to the RecyclerView.
            adapter.list.addAll(petApiItem.getScreenshot());
            binding.rcView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            binding.rcView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen returns, so a theme installed or applied elsewhere shows the
        // right label; before the fetch finishes themeDetail is null and this part is skipped.
        if (petApiItem != null) {
            binding.tvAction.setText(R.string.download);
            binding.ivDownload.setVisibility(View.VISIBLE);
        }

        if (themeDetail != null) {
            // Installed and stored as the theme package shows applied; installed only shows apply;
            // not installed shows download with its icon.
            if (AppHelper.isAppInstalled(this, themeDetail.getPackageName())) {
                if (AppSettings.get().getThemePackageName().equals(themeDetail.getPackageName())) {
                    binding.tvAction.setText(R.string.screen_applied);
                } else {
                    binding.tvAction.setText(R.string.apply);
                }
                binding.ivDownload.setVisibility(View.GONE);
            } else {
                binding.tvAction.setText(R.string.download);
                binding.ivDownload.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The loading view stays visible until updateViews hides it after the request.
     */
    private void loadThemeDetail() {
        binding.loading.setVisibility(View.VISIBLE);
        TaskRunner.runInBackground(this::fetchThemeDetail);
    }

    private void fetchThemeDetail() {
        try {
            // The query carries the theme id and the language code from Analytics.
            String url = "https://api.example/android/apps/detail_launcher_themes.php?id=" + themeId + "&language=" + Analytics.get().getLanguage();
            Logger.info("url theme detail: " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = AdTracker.get().getClient().newCall(request).execute();
            // A failed response or any exception leaves themeDetail null, so updateViews only
            // hides the loading view.
            if (response.isSuccessful()) {
                themeDetail = new Gson().fromJson(response.body().string(), ThemeCategory.ThemeDetail.class);
            }
            response.close();
        } catch (Exception ignore) {
        }

        // Posted back on failure too, so the loading view is hidden either way.
        runOnUiThread(this::updateViews);
    }

    private void updateViews() {
        // The request can finish after the activity is gone; touching its views is then skipped.
        if (isDestroyed()) {
            return;
        }
        try {
            binding.loading.setVisibility(View.GONE);
            if (themeDetail != null) {
                Glide.with(this).load(themeDetail.getIcon()).into(binding.ivIcon);
                binding.tvName.setText(themeDetail.getName());
                binding.tvDesc.setText(themeDetail.getDesc());

                // Same three-way label choice as onResume.
                if (AppHelper.isAppInstalled(this, themeDetail.getPackageName())) {
                    if (AppSettings.get().getThemePackageName().equals(themeDetail.getPackageName())) {
                        binding.tvAction.setText(R.string.screen_applied);
                    } else {
                        binding.tvAction.setText(R.string.apply);
                    }
                    binding.ivDownload.setVisibility(View.GONE);
                } else {
                    binding.tvAction.setText(R.string.download);
                    binding.ivDownload.setVisibility(View.VISIBLE);
                }

                // Theme thumbnails use ScreenshotClickListener, which reads themeDetail's list
                // when tapped.
                ScreenshotAdapter adapter = new ScreenshotAdapter(this, new ScreenshotClickListener(this));
                adapter.list.addAll(themeDetail.getList_thumb());
                binding.rcView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                binding.rcView.setAdapter(adapter);
            }
        } catch (Exception e) {
            Logger.exception("load detail theme", e);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onApplyClick(View v) {
        // A pet item only opens its download link; with a theme id too, the theme wins.
        if (petApiItem != null && themeId == -1) {
            AppHelper.openLink(this, petApiItem.getLink_dl());
        }

        // Before the fetch completes themeDetail is null, so a tap does nothing for a theme.
        if (themeDetail != null) {
            if (AppHelper.isAppInstalled(this, themeDetail.getPackageName())) {
                // For the theme already applied, a dialog offers close, or delete, which
                // ApplyThemeListener handles by storing this app's own package as the theme.
                if (AppSettings.get().getThemePackageName().equals(themeDetail.getPackageName())) {
                    AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);
                    builder.setTitle(getString(R.string.applied_theme_title));
                    builder.setMessage(getString(R.string.applied_theme_message));
                    builder.setNeutralButton(getString(R.string.close), new CloseDialogListener(this));
                    builder.setNegativeButton(R.string.delete, new ApplyThemeListener(this));
                    builder.create().show();
                } else {
                    // An installed theme that is not applied goes to ApplyThemeActivity with its
                    // package name and label.
                    Intent intent = new Intent(this, ApplyThemeActivity.class);
                    intent.putExtra("packageName", themeDetail.getPackageName());
                    intent.putExtra("label", themeDetail.getName());
                    intent.putExtra("settings", true);
                    startActivity(intent);
                }
            } else {
                // A theme whose package is not installed opens its app store page.
                binding.tvAction.setText(R.string.download);
                binding.ivDownload.setVisibility(View.VISIBLE);
                AppHelper.openAppStore(this, themeDetail.getPackageName());
            }
        }
    }

    /**
     * Picks the dark or light page colour from the app's dark-theme setting.
     */
    public int getBackgroundColor() {
        if (AppSettings.get().isDarkTheme()) {
            return ContextCompat.getColor(this, R.color.bg_dark);
        } else {
            return ContextCompat.getColor(this, R.color.bg);
        }
    }

    public int getCardColor() {
        if (AppSettings.get().isDarkTheme()) {
            return ContextCompat.getColor(this, R.color.bg_theme_dark);
        } else {
            return ContextCompat.getColor(this, R.color.bg_theme);
        }
    }

    /**
     * Only the settings-opened dark case recolours the page, panel and card; every other case
     * keeps the layout's colours.
     */
    @Override
    public void applyTheme() {
        if (fromSetting) {
            if (AppSettings.get().isDarkTheme()) {
                binding.content.setBackgroundColor(getBackgroundColor());
                binding.infoPanel.setBackgroundColor(getCardColor());
                binding.card.setCardBackgroundColor(getCardColor());
            }
        }
    }


    /**
     * Pairs the back navigation with a slide-out exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.awf_nothing, R.anim.awf_slide_out);
    }
}
