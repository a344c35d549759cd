package com.ralrefen.openlauncher.activity;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.activity.settings.SettingsLanguage;
import com.ralrefen.openlauncher.activity.settings.SettingsLockScreen;
import com.ralrefen.openlauncher.activity.settings.SettingsWallpaper;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivity;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.service.OverlayService;

import java.io.InputStream;

import app.ads.ConsentManager;
import app.resources.AdTracker;
import common.Logger;
import core.AppSettings;
import databinding.HomeBinding;
import utils.AppUtils;
import utils.TaskRunner;

/** The launcher's home screen: the start of the app and the host of its desktop and widgets. */
public class Home extends BaseShowActivity {
    /**
     * Widget ids are allocated under this host id. It must stay the same across runs for bound
     * widgets to keep showing.
     */
    private static final int WIDGET_HOST_ID = 1024;
    /**
     * Set in onCreate. onDestroy clears it only while it still points to that activity.
     */
    public static Home instance;
    public HomeBinding binding;
    /**
     * Request codes are kept apart from each other and from the location request, 1257.
     */
    private static final int REQUEST_WIDGET_PHOTO = 1258;
    private static final int REQUEST_BIND_WIDGET = 1259;
    private AppWidgetHost appWidgetHost;
    private int photoWidgetId;
    private int bindWidgetId;
    private AppWidgetProviderInfo bindWidgetInfo;
    private boolean bindWidgetConfigure;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        binding = HomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        appWidgetHost = new AppWidgetHost(this, WIDGET_HOST_ID);
        registerForContextMenu(binding.desktop);
        // Asked at every create. ConsentManager starts the ads only once consent allows them.
        ConsentManager.getInstance().requestConsent(this, null);
        // fetchConfig blocks on the network and must run off the main thread, hence TaskRunner.
        TaskRunner.execute(() -> AdTracker.getInstance().fetchConfig());
        // Until the first run is done it starts with the language step, which leads to the permissions.
        if (!AppSettings.getInstance().isSetupDone()) {
            startActivity(new Intent(this, SettingsLanguage.class).putExtra("splash", true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widgets get updates only while the host listens, from onStart to onStop.
        appWidgetHost.startListening();
    }

    /** The overlays (lock screen, touch panel, control center) run beside Home: it starts them again when it shows. */
    @Override
    protected void onResume() {
        super.onResume();
        startService(new Intent(this, OverlayService.class));
        // The app lock's background: the current wallpaper blurred, made again each time Home shows,
        // so also after a wallpaper was applied.
        TaskRunner.execute(() -> Application.get().backgroundBitmap = WallpaperNewItem.blur(AppUtils.getWallpaperBitmap(this)));
    }

    /** A long press on the desktop: the menu of the launcher's screens, each item starting its screen. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Each item carries its own intent, so onContextItemSelected needs no switch.
        menu.findItem(R.id.home_themes).setIntent(new Intent(this, ThemeActivity.class));
        menu.findItem(R.id.home_widgets).setIntent(new Intent(this, ThemeActivity.class).putExtra("widgets", true));
        menu.findItem(R.id.home_wallpapers).setIntent(new Intent(this, SettingsWallpaper.class));
        menu.findItem(R.id.home_wallpaper_gallery).setIntent(new Intent(this, WallpaperActivity.class));
        // Shows the tutorial only until settings_ls is marked as shown.
        menu.findItem(R.id.home_lock_screen).setIntent(new Intent(this, SettingsLockScreen.class)
                .putExtra("tutorial", !AppSettings.getInstance().isTutorialShown("settings_ls")));
        menu.findItem(R.id.home_app_lock).setIntent(new Intent(this, SettingsAppLock.class));
        menu.findItem(R.id.home_weather).setIntent(new Intent(this, WeatherActivity.class));
        menu.findItem(R.id.home_language).setIntent(new Intent(this, SettingsLanguage.class));
        menu.findItem(R.id.home_gifts).setIntent(new Intent(this, ThemeGiftActivity.class));
        menu.findItem(R.id.home_pro).setIntent(new Intent(this, ProAdsActivity.class));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every item of menu_home must get an intent in onCreateContextMenu, because this starts
        // it without a check.
        startActivity(item.getIntent());
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with startListening in onStart.
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if no newer Home has replaced it, because a new instance's
        // onCreate can run before the old onDestroy.
        if (instance == this) instance = null;
    }

    /** WeatherActivity asks for location through Home (1257) and finishes: it opens again once granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both location permissions must be granted. The results arrive in the order they were
        // asked for.
        if (requestCode == 1257 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, WeatherActivity.class));
        }
    }

    /**
     * Binds a new widget of this provider and puts it on the desktop; returns its id. Without the
     * bind grant it asks the user first and places the widget once allowed.
     */
    public int addWidget(AppWidgetProviderInfo info, boolean configure) {
        // The id is allocated before binding so the bind request can name it. If the user refuses,
        // onActivityResult frees it.
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
            placeWidget(appWidgetId, info, configure);
        } else {
            // Only one pending bind is kept. These fields hold the latest request until its result
            // arrives.
            bindWidgetId = appWidgetId;
            bindWidgetInfo = info;
            bindWidgetConfigure = configure;
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), REQUEST_BIND_WIDGET);
        }
        // Returned at once, even when placement waits for the user's grant.
        return appWidgetId;
    }

    private void placeWidget(int appWidgetId, AppWidgetProviderInfo info, boolean configure) {
        // The view is added before the configure step, so the widget is on the desktop whatever
        // the configure screen does.
        binding.desktop.addWidgetView(appWidgetHost.createView(this, appWidgetId, info));
        // Providers without a configure activity are placed as they are.
        if (configure && info.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivity(intent);
        }
    }

    /** The photo widget's configure step: picks the photo the widget shows, saved as widget_photo_<id>.jpg. */
    public void configureWidgetPhoto(int appWidgetId) {
        photoWidgetId = appWidgetId;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_WIDGET_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_WIDGET) {
            // On refusal, the allocated id is freed so it is not left bound to nothing.
            if (resultCode == RESULT_OK) placeWidget(bindWidgetId, bindWidgetInfo, bindWidgetConfigure);
            else appWidgetHost.deleteAppWidgetId(bindWidgetId);
        }
        // A bind result, a cancelled pick or an empty result ends here without saving a photo.
        if (requestCode != REQUEST_WIDGET_PHOTO || resultCode != RESULT_OK || data == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // Named after the widget id in photoWidgetId. For example, widget 12 gives
            // widget_photo_12.jpg in the files dir.
            AppUtils.saveBitmap(BitmapFactory.decodeStream(in), getFilesDir().getPath(), "widget_photo_" + photoWidgetId + ".jpg");
        } catch (Exception e) {
            // A failed read or save is logged, and the pick is dropped.
            Logger.error("widget photo " + photoWidgetId, e);
        }
    }

    /** Hides the system bars over the given window's content. */
    public static void fullScreen(View decorView) {
        // The LAYOUT flags let content draw under the bars. IMMERSIVE_STICKY brings the bars back
        // only briefly after a swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
