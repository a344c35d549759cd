/*
 * Shows four tabs of downloaded content (themes, widgets, wallpapers, pets) and lets the user
 * apply a wallpaper to the home and lock screens. loadRemoteData fills four raw lists on a worker
 * thread, then onDataLoaded runs on the UI thread and calls showCategory, which copies one list
 * into its pager adapter and into a shared strip of category names that stays in step with the
 * ViewPager. Item taps show an interstitial first and then open a detail or editor screen.
 * Wallpaper choices, whether remote or picked from the gallery, come back through
 * onActivityResult, sometimes after a second home-editing step, and applyWallpaper then applies
 * them off the main thread. A splash overlay covers first-run, non-premium users until a splash ad
 * has been shown or polling gives up.
 */
package com.ralrefen.openlauncher.activity;

import okhttp3.Request;
import okhttp3.Response;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdsConfig;
import orientation.OrientationManager;
import app.resources.AdTracker;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLSLayout;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaperHome;
import com.ralrefen.openlauncher.model.WallpaperApiItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.theme.AdapterThemeCategory;
import com.ralrefen.openlauncher.theme.PetApiItem;
import com.ralrefen.openlauncher.theme.PetCategoryItem;
import com.ralrefen.openlauncher.theme.ThemeCategoryItem;
import com.ralrefen.openlauncher.theme.WidgetCategory;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;
import com.google.gson.Gson;

import adapters.WallpaperAdapter;
import adapters.WallpaperListeners;
import adapters.WidgetAdapter;
import adapters.PetAdapter;
import adapters.PetListeners;
import adapters.ThemeAdapter;
import adapters.ItemClickListener;

import java.util.ArrayList;

import utils.AppUtils;
import core.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Analytics;
import tools.DebugLog;
import common.Logger;
import utils.TaskRunner;

import databinding.ActivityThemeBinding;

public class ThemeActivity extends BaseShowActivity {

    /**
     * Inflated in onCreate, and every view access goes through it, so no method that touches views
     * may run before onCreate.
     */
    private ActivityThemeBinding binding;
    /**
     * One horizontal strip of category names shared by all four tabs; showCategory rebuilds its
     * list, and its currentPosition follows the pager page.
     */
    private AdapterThemeCategory categoryAdapter;

    /**
     * One pager adapter per tab, all created in setupViews; showCategory attaches only one of them
     * to the ViewPager at a time.
     */
    private ThemeAdapter themeAdapter;
    private WidgetAdapter widgetAdapter;
    private WallpaperAdapter wallpaperAdapter;
    private PetAdapter petAdapter;

    /**
     * Result code for the SettingsLSLayout editor, used both by gallery picks and by taps on
     * remote wallpapers; onActivityResult matches on it.
     */
    private final int requestCodePick = 125;
    /**
     * Result code for the optional SettingsWallpaperHome step that follows the editor when it
     * returns editHome set to true.
     */
    private final int requestCodeEdit = 126;
    /**
     * Registered in onCreate, launched by onPickWallpaperClick, and answered through
     * handleSelectedUri.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickerLauncher;
    /**
     * These raw lists hold ThemeCategoryItem, WidgetCategory, WallpaperApiItem and PetCategoryItem
     * elements in that order, and showCategory casts them to those types. loadRemoteData clears
     * and refills each list on every load.
     */
    private ArrayList themeItems = new ArrayList<>();
    private ArrayList widgetItems = new ArrayList<>();
    private ArrayList wallpaperItems = new ArrayList<>();
    private ArrayList petItems = new ArrayList<>();

    /**
     * PickVisualMedia hands back null when the picker closes with no choice, and then only a log
     * line results. A chosen image takes the same editor path as a remote wallpaper: style 1 and
     * requestCodePick. Its one URI string fills both url and urlSmall.
     */
    private void handleSelectedUri(Uri uri) {
        if (uri != null) {
            Logger.info("Selected URI: " + uri);

            Intent editor = new Intent(this, SettingsLSLayout.class);
            editor.putExtra("url", uri.toString());
            editor.putExtra("urlSmall", uri.toString());
            editor.putExtra("style", 1);
            startActivityForResult(editor, requestCodePick);
        } else {
            Logger.info("No media selected");
        }
    }


    /**
     * Posted to the UI thread by applyWallpaper once the system wallpaper calls have returned
     * without an exception.
     */
    private void showApplySuccessToast() {
        Toast.makeText(this, R.string.ot_bj, Toast.LENGTH_SHORT).show();
    }

    private void hideApplyProgress() {
        this.binding.loading.setVisibility(View.GONE);
    }

    /**
     * Runs on a TaskRunner worker started by onWallpaperChosen, so file decoding and
     * WallpaperManager calls stay off the main thread; view work is posted with runOnUiThread. The
     * steps run in this order: record the id, pass both bitmaps to the AppUtils helpers, store the
     * header color and typeface, post an overlay refresh, wait one second, record the apply time,
     * then set the system wallpaper.
     */
    private void applyWallpaper(WallpaperNewItem data) {
        AppSettings.getInstance().setLastWallpaperId(data.getId());
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

            // decodeFile returns null for a missing or undecodable file; every lock-screen step
            // below is then skipped while the home steps still run.
            Bitmap lsBitmap = BitmapFactory.decodeFile(data.getLsPath());
            Bitmap bitmapHome = data.getHomeBitmap(this);
            if (bitmapHome != null) {
                AppUtils.setHomeWallpaper(this, bitmapHome);
            }
            if (lsBitmap != null) {
                AppUtils.setLockWallpaper(this, lsBitmap);
            }
            AppSettings.getInstance().setHeaderColor(data.getHeaderColor());
            AppSettings.getInstance().setHeaderTypeface(data.getHeaderTypefacePosition(),data.getHeaderTypefaceInt());

            // Posted without waiting, so the worker goes on to the one-second pause while the
            // overlay redraws on the main thread.
            runOnUiThread(() -> {
                refreshOverlay();
            });
            try {
                // Holds this worker for 1000 ms; an interruption is ignored and the method simply
                // carries on.
                Thread.sleep(1000);
            }catch (Exception e){}
            // Stored before the system wallpaper calls, so the timestamp is kept even if setBitmap
            // throws afterwards.
            AppSettings.getInstance().setLastApplyTime(System.currentTimeMillis());
            // From API 24, home and lock are set separately. Older devices have no lock target, so
            // only the home bitmap is applied there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint means the whole bitmap is used, and true allows backup; the
                // flag picks the home (FLAG_SYSTEM) or lock (FLAG_LOCK) target.
                if (bitmapHome != null) wallpaperManager.setBitmap(bitmapHome, null, true, WallpaperManager.FLAG_SYSTEM);
                if (lsBitmap != null) wallpaperManager.setBitmap(lsBitmap, null, true, WallpaperManager.FLAG_LOCK);
            } else {
                if (bitmapHome != null) wallpaperManager.setBitmap(bitmapHome);
            }

            runOnUiThread(this::showApplySuccessToast);
        } catch (Exception e) {
            Logger.error("set wallpaper", e);
        }

        // Sits outside the try, so the spinner shown by onWallpaperChosen is hidden after both
        // success and failure.
        runOnUiThread(this::hideApplyProgress);
    }


    /**
     * OverlayService.overlayService is a static reference that may be null, and then nothing is
     * redrawn; when it is set, drawNC gets a null argument.
     */
    private static void refreshOverlay() {
        OverlayService svc = OverlayService.overlayService;
        if (svc != null) {
            svc.drawNC(null);
        }
    }
    /**
     * Called with false from onPostCreate and with true from the refresh button. Hiding refresh
     * and the empty text here keeps them from showing while the spinner runs; onDataLoaded decides
     * their visibility again afterwards.
     */
    private void fetchRemoteData(boolean fromRefresh) {
        this.binding.loading.setVisibility(View.VISIBLE);
        this.binding.refresh.setVisibility(View.GONE);
        this.binding.emptyText.setVisibility(View.GONE);
        TaskRunner.execute(() -> loadRemoteData(fromRefresh));
    }


    /**
     * Index 0 is themes, 1 widgets and 2 wallpapers; any other value, in practice 3, means pets.
     * Every call first resets all four tab icons to inactive and hides the pick button, so only
     * the chosen tab ends up highlighted. It then rebuilds the strip from each item's getName,
     * resets the selection to 0, copies the list into the adapter and attaches that adapter to the
     * pager. An exception is swallowed and leaves the tabs as far as they had got.
     */
    private void showCategory(int index) {
        try {
            this.binding.tabThemes.setImageResource(R.drawable.tab_themes);
            this.binding.tabWidgets.setImageResource(R.drawable.tab_widgets);
            this.binding.tabWallpapers.setImageResource(R.drawable.tab_wallpapers);
            this.binding.tabPets.setImageResource(R.drawable.ic_tab_pets);
            this.binding.pickWallpaper.setVisibility(View.GONE);


            if (index == 0) {
                this.binding.tabThemes.setImageResource(R.drawable.tab_themes_active);
                // The strip and the pager are both filled from the same list in the same order, so
                // strip index i and pager page i always refer to the same category; the two
                // listeners in setupListeners depend on this.
                this.categoryAdapter.getList().clear();
                for (ThemeCategoryItem item : (ArrayList<ThemeCategoryItem>) themeItems) {
                    this.categoryAdapter.getList().add(item.getName());
                }
                this.categoryAdapter.currentPosition = 0;
                this.categoryAdapter.notifyDataSetChanged();
                this.themeAdapter.items.clear();
                this.themeAdapter.items.addAll(themeItems);
                this.themeAdapter.notifyDataSetChanged();
                this.binding.viewPager.setAdapter(this.themeAdapter);

            } else if (index == 1) {
                this.binding.tabWidgets.setImageResource(R.drawable.tab_widgets_active);
                this.categoryAdapter.getList().clear();
                for (WidgetCategory item : (ArrayList<WidgetCategory>) widgetItems) {
                    this.categoryAdapter.getList().add(item.getName());
                }
                this.categoryAdapter.currentPosition = 0;
                this.categoryAdapter.notifyDataSetChanged();
                this.widgetAdapter.items.clear();
                this.widgetAdapter.items.addAll(widgetItems);
                this.widgetAdapter.notifyDataSetChanged();
                this.binding.viewPager.setAdapter(this.widgetAdapter);

            } else if (index == 2) {
                // Only the wallpapers tab shows the gallery pick button, because every call hides
                // it first.
                this.binding.pickWallpaper.setVisibility(View.VISIBLE);
                this.binding.tabWallpapers.setImageResource(R.drawable.tab_wallpapers_active);
                this.categoryAdapter.getList().clear();
                for (WallpaperApiItem item : (ArrayList<WallpaperApiItem>) wallpaperItems) {
                    this.categoryAdapter.getList().add(item.getName());
                }
                this.categoryAdapter.currentPosition = 0;
                this.categoryAdapter.notifyDataSetChanged();
                this.wallpaperAdapter.items.clear();
                this.wallpaperAdapter.items.addAll(wallpaperItems);
                this.wallpaperAdapter.notifyDataSetChanged();
                this.binding.viewPager.setAdapter(this.wallpaperAdapter);
            } else {
                this.binding.tabPets.setImageResource(R.drawable.ic_tab_pets_active);
                this.categoryAdapter.getList().clear();
                for (PetCategoryItem item : (ArrayList<PetCategoryItem>) petItems) {
                    this.categoryAdapter.getList().add(item.getName());
                }
                this.categoryAdapter.currentPosition = 0;
                this.categoryAdapter.notifyDataSetChanged();
                this.petAdapter.items.clear();
                this.petAdapter.items.addAll(petItems);
                this.petAdapter.notifyDataSetChanged();
                this.binding.viewPager.setAdapter(this.petAdapter);
            }

        }catch (Exception e){}
    }

    /**
     * An id of -1 is ignored, with no spinner and no apply. Any other item turns the spinner on
     * and hands the work to a background task.
     */
    private void onWallpaperChosen(WallpaperNewItem data) {
        if(data.getId()== -1) {
            return;
        }
        this.binding.loading.setVisibility(View.VISIBLE);
        TaskRunner.execute(() -> applyWallpaper(data));
    }

    /**
     * Shows the splash and starts preloading, then polls up to 100 times at 100 ms each, which
     * gives the ad about 10 seconds before the splash is hidden anyway.
     */
    private void startSplashCountdown() {
        this.binding.getRoot().findViewById(R.id.splash).setVisibility(View.VISIBLE);
        AdsConfig.preloadSplashAd(activity);
        waitForSplashAd(100);

    }
    /**
     * Posted with runOnUiThread because the polling thread and the ad callback call it as well as
     * onCreate.
     */
    private void hideSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().findViewById(R.id.splash).setVisibility(View.GONE);
            }
        });
    }
    // polls every 100 ms until the splash ad is ready or the attempts run out
    private void waitForSplashAd(int max) {
        // The counter is declared outside the loop so its final value tells how the loop ended.
        // With max 100, an ad that is ready on the 5th check breaks out at i = 4, and the splash
        // stays until the ad's onContinue hides it. If no check succeeds, i reaches 100 and the
        // splash is hidden directly.
        new Thread() {
            @Override
            public void run() {
                int i = 0;
                for (; i< max; i++)
                {
                    try {
                        Thread.sleep(100);
                    }catch (Exception e){}
                    // The first check comes after the first 100 ms sleep, never right away.
                    if(AdsConfig.isAdReady()) {
                        AdsConfig.showSplashAd(activity, new AdsConfig.PopupCallback() {
                            @Override
                            public void onContinue() {
                                hideSplash();
                            }
                        });
                        break;
                    }
                }
                if (i >= max) {
                    DebugLog.log("nextMainActivity    i >= 100");
                    try {
                        hideSplash();
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }

    /**
     * Uses categoryAdapter and the four pager adapters, so it must run after setupViews; onCreate
     * calls the two methods in that order.
     */
    private void setupListeners() {
        this.binding.refresh.setOnClickListener(view -> {
            onRefreshClick(view);
        });

        this.binding.tabThemes.setOnClickListener(view -> {
            onThemesTabClick(view);
        });

        this.binding.tabWidgets.setOnClickListener(view -> {
            onWidgetsTabClick(view);
        });

        this.binding.tabWallpapers.setOnClickListener(view -> {
            onWallpapersTabClick(view);
        });
        this.binding.tabPets.setOnClickListener(view -> {
            onPetsTabClick(view);
        });

        this.binding.pickWallpaper.setOnClickListener(view -> {
            onPickWallpaperClick(view);
        });

        // Keeps the strip in step with the pager: a page chosen by swiping becomes the highlighted
        // chip.
        this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                categoryAdapter.currentPosition = position;
                categoryAdapter.notifyDataSetChanged();

                // The cast holds because setupViews installs a WrapContentLinearLayoutManager on
                // categoryList.
                WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) binding.categoryList.getLayoutManager();
                // first visible in recyclerview
                int first = layoutManager.findFirstVisibleItemPosition();
                // last visible in recyclerview
                int last = layoutManager.findLastVisibleItemPosition();

                // if selected item not in the view -> scroll to position
                if (first > position || last < position) {
                    // Scrolls only when the chip lies outside the visible range. With chips 2 to 5
                    // visible, page 7 scrolls the strip and page 3 leaves it where it is.
                    layoutManager.smoothScrollToPosition(binding.categoryList, null, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A chip tap moves the pager; when the page changes, onPageSelected above updates the
        // highlight, so both directions meet in the same state.
        this.categoryAdapter.setAdapterThemeCategoryListener(new AdapterThemeCategory.AdapterThemeCategoryListener() {
            @Override
            public void onClick(int position) {
                binding.viewPager.setCurrentItem(position, true);
            }
        });


        // Every item tap goes through an interstitial first, and navigation happens only in its
        // onContinue callback.
        themeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onClick(int itemId) {
                AdsConfig.showInterstitialAd(ThemeActivity.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(ThemeActivity.this, ThemeDetailActivity.class);
                        intent.putExtra("id", itemId);
                        startActivity(intent);
                    }
                });
            }
        });

        // Opens the widget detail for the tapped id without passing the id itself. It scans every
        // category for widgets whose id_theme matches the tap.
        widgetAdapter.setListener(new ItemClickListener() {
            @Override
            public void onClick(int itemId) {
                AdsConfig.showInterstitialAd(ThemeActivity.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(ThemeActivity.this, WidgetDetailActivity.class);
                        String link="";
                        for (int i=0; i<widgetItems.size(); i++){
                            for (WidgetCategory.WidgetItem item : ((WidgetCategory) widgetItems.get(i)).getList_widgets()) {
                                if(item.getId_theme() == itemId){
                                    // link keeps the first non-empty link_dl among the matches. A
                                    // match with an empty link leaves room for a later match to
                                    // fill it, and if nothing matches, "" is sent.
                                    if(TextUtils.isEmpty(link)){
                                        link = item.getLink_dl();
                                    }
                                    // The key uses the category index, so matches in categories 0
                                    // and 2 produce extras bg0 and bg2; several matches in one
                                    // category overwrite that category's key, and the last one
                                    // wins.
                                    intent.putExtra("bg"+i, item.getBg());
                                }
                            }
                        }
                        intent.putExtra("link", link);
                        startActivity(intent);
                    }
                });
            }
        });

        // Sends the large and small image URLs to the same editor that gallery picks use; its
        // result returns under requestCodePick.
        wallpaperAdapter.setListener(new WallpaperListeners.OnClickListener() {
            @Override
            public void onClick(WallpaperApiItem.ListImages data) {

                AdsConfig.showInterstitialAd(ThemeActivity.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editor = new Intent(ThemeActivity.this, SettingsLSLayout.class);
                        editor.putExtra("url", data.getLarge());
                        editor.putExtra("urlSmall", data.getSmall());
                        editor.putExtra("style", 1);
                        startActivityForResult(editor, requestCodePick);
                    }
                });
            }
        });
        // Pets reuse ThemeDetailActivity, but pass the whole item as the "data" extra instead of
        // an "id", so PetApiItem has to be Serializable or Parcelable for putExtra to accept it.
        petAdapter.setListener(new PetListeners.OnClickListener() {
            @Override
            public void onClick(PetApiItem item) {
                AdsConfig.showInterstitialAd(ThemeActivity.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(ThemeActivity.this, ThemeDetailActivity.class);
                        intent.putExtra("data", item);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * The WrapContentLinearLayoutManager set here is what onPageSelected casts to. All four pager
     * adapters share the support fragment manager.
     */
    private void setupViews() {
        this.categoryAdapter = new AdapterThemeCategory(this);
        this.binding.categoryList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.binding.categoryList.setHasFixedSize(false);
        this.binding.categoryList.setAdapter(this.categoryAdapter);

        themeAdapter  = new ThemeAdapter(this.getSupportFragmentManager());
        widgetAdapter = new WidgetAdapter(this.getSupportFragmentManager());
        wallpaperAdapter = new WallpaperAdapter(this.getSupportFragmentManager());
        petAdapter = new PetAdapter(this.getSupportFragmentManager());
    }




    /**
     * Passing true makes loadRemoteData wait one second before its first request.
     */
    private void onRefreshClick(View view) {
        fetchRemoteData(true);
    }

    /**
     * The indices passed by these tab handlers match the branches of showCategory; pets rely on
     * the final else branch.
     */
    private void onThemesTabClick(View view) {
        showCategory(0);
    }

    private void onWidgetsTabClick(View view) {
        showCategory(1);
    }

    private void onWallpapersTabClick(View view) {
        showCategory(2);
    }
    private void onPetsTabClick(View view) {
        showCategory(3);
    }


    /**
     * Restricts the system picker to images; an exception while launching is ignored, and the
     * chosen URI arrives in handleSelectedUri.
     */
    private void onPickWallpaperClick(View view) {
        try {
            pickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } catch (Exception e) {}
    }

    /**
     * Runs on the UI thread once all four requests have finished, whether they succeeded or not.
     * The empty state appears only when every list is empty, so one working endpoint is enough to
     * hide it.
     */
    private void onDataLoaded() {
        this.binding.loading.setVisibility(View.GONE);

        if(themeItems.isEmpty() && widgetItems.isEmpty() && wallpaperItems.isEmpty() && petItems.isEmpty()) {
            binding.refresh.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.VISIBLE);
        }else {
            binding.refresh.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.GONE);
        }

        try {
            // Reads the launching intent, so a widgets extra of true opens tab 1 and anything else
            // opens tab 0.
            boolean isWidgetTab = getIntent().getBooleanExtra("widgets", false);
            if(isWidgetTab) {
                showCategory(1);
                return;
            }
        }catch (Exception e){}

        showCategory(0);
    }

    /**
     * Runs on a worker thread and makes four blocking requests one after another through
     * AdTracker's shared client. Each request has its own try block and clears its list first, so
     * a failing endpoint leaves only its own tab empty while the rest still load.
     */
    private void loadRemoteData(boolean fromRefresh) {
        if(fromRefresh) {
            try {
                Thread.sleep(1000);
            }catch (Exception e){}
        }

        try {
            themeItems.clear();
            // type=1 asks for themes; the package name and the Analytics language are appended to
            // the query.
            String urlString = "https://service.example/android/apps/launcher_themes_plus.php?os=2&type=1&package=" + getPackageName() + "&language=" + Analytics.getInstance().getLanguage();
            Logger.debug("url theme: " + urlString);
            Request httpRequest = new Request.Builder().url(urlString).build();
            Response response = AdTracker.getInstance().getClient().newCall(httpRequest).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                JSONArray arrayItems = jsonObject.getJSONArray("list_all_themes");
                Gson gson = new Gson();
                for (int i = 0; i < arrayItems.length(); i++) {
                    JSONObject jsonItem = arrayItems.getJSONObject(i);
                    // getString returns the JSON text of each element's "category" field, and Gson
                    // maps that text onto the model class.
                    ThemeCategoryItem item = gson.fromJson(jsonItem.getString("category"), ThemeCategoryItem.class);
                    themeItems.add(item);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.error("theme api " + e.getMessage());
        }

        try {
            widgetItems.clear();
            // Same shape as the theme request, but type=3 and the array key list_all_widgets.
            String urlString = "https://service.example/android/apps/launcher_themes_plus.php?os=2&type=3&package=" + getPackageName() + "&language=" + Analytics.getInstance().getLanguage();
            Logger.debug("url widget: " + urlString);
            Request httpRequest = new Request.Builder().url(urlString).build();
            Response response = AdTracker.getInstance().getClient().newCall(httpRequest).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                JSONArray arrayItems = jsonObject.getJSONArray("list_all_widgets");
                Gson gson = new Gson();
                for (int i = 0; i < arrayItems.length(); i++) {
                    JSONObject jsonItem = arrayItems.getJSONObject(i);
                    WidgetCategory item = gson.fromJson(jsonItem.getString("category"), WidgetCategory.class);
                    widgetItems.add(item);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.error("widget api " + e.getMessage());
        }

        try {
            wallpaperItems.clear();
            String urlString = "https://service.example/android/apps/launcher_wallpapers.php?package=" + getPackageName() + "&language=" + Analytics.getInstance().getLanguage();
            Logger.debug("url wallpaper: " + urlString);
            Request httpRequest = new Request.Builder().url(urlString).build();
            Response response = AdTracker.getInstance().getClient().newCall(httpRequest).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // This endpoint answers with a top-level JSON array, and each element's text is
                // parsed directly with no "category" wrapper.
                JSONArray arrayItems = new JSONArray(body);
                Gson gson = new Gson();
                for (int i = 0; i < arrayItems.length(); i++) {
                    WallpaperApiItem item = gson.fromJson(arrayItems.getString(i), WallpaperApiItem.class);
                    wallpaperItems.add(item);
                }

            }
            response.close();
        } catch (Exception e) {
            Logger.error("widget api " + e.getMessage());
        }

        try {
            petItems.clear();
            // Stays "0" if the package lookup fails; otherwise the integer versionCode is turned
            // into text by string concatenation.
            String version = "0";
            try {
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                version = ""+packageInfo.versionCode;
            } catch (Exception e) {
            }
            // The pet request adds country and version to the query, and its response has the same
            // list_all_themes/category shape as the theme response.
            String urlString = "https://service.example/android/apps/pet_launcher.php?os=2&type=1&country="+ Analytics.getInstance().getCountry()
                    +"&version="+version+ "&language=" + Analytics.getInstance().getLanguage() + "&package=" + getPackageName();
            Logger.debug("url pet: " + urlString);
            Request httpRequest = new Request.Builder().url(urlString).build();
            Response response = AdTracker.getInstance().getClient().newCall(httpRequest).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                JSONArray arrayItems = jsonObject.getJSONArray("list_all_themes");
                Gson gson = new Gson();
                for (int i = 0; i < arrayItems.length(); i++) {
                    JSONObject jsonItem = arrayItems.getJSONObject(i);
                    PetCategoryItem item = gson.fromJson(jsonItem.getString("category"), PetCategoryItem.class);
                    petItems.add(item);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.error("pet api " + e.getMessage());
        }
        // Posted whatever happened above, so the spinner is always cleared and a tab is always
        // shown.
        runOnUiThread(() -> onDataLoaded());

    }

    /**
     * Runs a two-step wallpaper flow. A successful editor result either goes on to
     * SettingsWallpaperHome when editHome is true, or goes straight to onWallpaperChosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == requestCodePick) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    // Expects the "data" extra to hold a WallpaperNewItem and casts it directly.
                    WallpaperNewItem data = (WallpaperNewItem) bundle.get("data");

                    final boolean editHome = intent.getBooleanExtra("editHome", false);
                    if(editHome) {
                        Intent editor = new Intent(this, SettingsWallpaperHome.class);
                        editor.putExtra("data", data);
                        startActivityForResult(editor, requestCodeEdit);
                    }else   {
                        onWallpaperChosen(data);
                    }
                }
            }
        }else if(requestCode == requestCodeEdit) {
            // Here only a non-null intent is needed, whatever the result code, before its data is
            // applied.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                WallpaperNewItem data = (WallpaperNewItem) bundle.get("data");
                onWallpaperChosen(data);

            }
        }

    }

    /**
     * Sets a fullscreen, immersive layout, then builds the views, wires the listeners and decides
     * whether to show the splash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads the flags back so the light-bar bits are added to the ones just set instead of
            // replacing them. API 23+ gets a light status bar, and API 26+ also gets a light
            // navigation bar.
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        this.binding = ActivityThemeBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        setupViews();
        setupListeners();

        // Premium users and users whose setup is done skip the splash, and hideSplash makes sure
        // it is gone.
        if(Analytics.getInstance().isPremium() || AppSettings.getInstance().isSetupDone()) {
            hideSplash();
        }else{
            startSplashCountdown();
        }
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it runs in onCreate.
        this.pickerLauncher = this.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::handleSelectedUri);
        OrientationManager.setLocked(false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the setLocked(false) call in onCreate, releasing the orientation state when
        // the screen is destroyed.
        OrientationManager.unlock();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Picks the tab again from the new intent's widgets extra using the lists already loaded,
        // with no new download. getIntent() still returns the launching intent because setIntent
        // is not called here.
        super.onNewIntent(intent);
        try {
            boolean isWidgetTab = intent.getBooleanExtra("widgets", false);
            if(isWidgetTab) {
                showCategory(1);
                return;
            }
        }catch (Exception e){}

        showCategory(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts the first download after onCreate has finished, once the binding and adapters
        // exist.
        fetchRemoteData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ads each time the screen returns to the foreground.
        AdsConfig.resumeAds(activity);
    }
}
