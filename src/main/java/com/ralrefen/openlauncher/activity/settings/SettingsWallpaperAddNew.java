/*
 * Lets the user pick a source for a new wallpaper: a catalogue fetched over HTTP, a photo from the
 * system picker, or the create and style options, each opening an editor activity for a result.
 * loadOnlineWallpapers runs fetchWallpaperApi through TaskRunner; it parses the response into
 * WallpaperApiItem objects and posts showOnlineWallpapers to fill both lists. When an editor
 * returns, onActivityResult either sends the item on to SettingsWallpaperHome or hands the result
 * intent back to the caller with setResult and finishes, so the caller reads the item from its
 * "data" extra.
 */
package com.ralrefen.openlauncher.activity.settings;

import okhttp3.Request;
import okhttp3.Response;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsConfig;
import app.resources.AdTracker;
import com.ralrefen.openlauncher.model.WallpaperApiItem;
import com.ralrefen.openlauncher.model.WallpaperNewItem;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;
import com.google.gson.Gson;

import adapter.OnlineWallpaperAdapter;
import adapter.WallpaperListAdapter;
import adapter.WallpaperListAdapterCallbacks;

import java.io.File;
import java.util.ArrayList;

import core.AppSettings;

import org.json.JSONArray;

import common.Logger;
import utils.TaskRunner;

import databinding.SettingsWallpaperAddNewBinding;

public class SettingsWallpaperAddNew extends SettingsActivityBase {

    private final int addNewRequestCode = 123;
    private final int editRequestCode = 124;
    /**
     * Catalogue images, picked photos and see-all screens all return under this code, which
     * onActivityResult handles like the create and style codes.
     */
    private final int seeAllRequestCode = 125;
    private final int homeRequestCode = 126;
    private SettingsWallpaperAddNewBinding binding;
    private WallpaperListAdapter listAdapter;
    private OnlineWallpaperAdapter apiAdapter;
    /**
     * Registered in onCreate, since androidx allows result registration only before the activity
     * is started.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> imagePicker;

    private void setupListeners() {
        binding.onlineButton.setOnClickListener(this::onOnlineClick);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A click listener that does nothing consumes taps on the loading view while the catalogue
        // loads.
        binding.loadingView.setOnClickListener(SettingsWallpaperAddNew::onNoOpClick);
        listAdapter.setListener(new WallpaperListAdapterCallbacks.Listener() {
            @Override
            public void onImageClick(WallpaperApiItem.ListImages image) {
                // Each editor launch happens in the onContinue callback of AdsConfig.showAdPopup.
                // A catalogue image opens SettingsLSLayout with style 1 and both its large and
                // small URLs.
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsLSLayout.class);
                        editIntent.putExtra("url", image.getLarge());
                        editIntent.putExtra("urlSmall", image.getSmall());
                        editIntent.putExtra("style", 1);
                        startActivityForResult(editIntent, seeAllRequestCode);
                    }
                });

            }

            @Override
            public void onSeeAllClick(WallpaperApiItem item) {
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsWallpaperSeeAll.class);
                        editIntent.putExtra("data", item);
                        startActivityForResult(editIntent, seeAllRequestCode);
                    }
                });
            }
        });
        apiAdapter.setListener(new OnlineWallpaperAdapter.Listener() {
            @Override
            public void onCreateClick() {
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsLSLayout.class);
                        editIntent.putExtra("style", 3);
                        startActivityForResult(editIntent, addNewRequestCode);
                    }
                });

            }

            @Override
            public void onStyleClick() {
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsLSLayout.class);
                        editIntent.putExtra("style", 2);
                        startActivityForResult(editIntent, editRequestCode);
                    }
                });
            }

            @Override
            public void onPickPhotoClick() {
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        // Any exception from launching the picker is swallowed, so a failed launch
                        // leaves the screen unchanged.
                        try {
                            imagePicker.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            @Override
            public void onSeeAllClick(WallpaperApiItem item) {
                AdsConfig.showAdPopup(SettingsWallpaperAddNew.this, new AdsConfig.PopupCallback() {
                    @Override
                    public void onContinue() {
                        Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsWallpaperSeeAll.class);
                        editIntent.putExtra("data", item);
                        startActivityForResult(editIntent, seeAllRequestCode);
                    }
                });
            }
        });
    }

    /**
     * The catalogue list scrolls vertically and the options list horizontally. Must run before
     * setupListeners, which attaches listeners to the adapters made here.
     */
    private void setupRecyclerViews() {
        listAdapter = new WallpaperListAdapter(this);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setAdapter(listAdapter);

        apiAdapter = new OnlineWallpaperAdapter(this);
        binding.apiRecyclerView.setHasFixedSize(true);
        binding.apiRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.apiRecyclerView.setAdapter(apiAdapter);
    }

    private void onOnlineClick(View v) {
        loadOnlineWallpapers();
    }

    private static void onNoOpClick(View v) {
    }

    /**
     * Runs on the UI thread. Both adapters get the same fetched list; an empty list leaves their
     * previous contents in place and shows the empty view instead.
     */
    private void showOnlineWallpapers(ArrayList<WallpaperApiItem> list) {
        binding.loadingView.setVisibility(View.GONE);
        if (list.size() > 0) {
            listAdapter.getList().clear();
            listAdapter.getList().addAll(list);
            listAdapter.notifyDataSetChanged();
            apiAdapter.setItems(list);
            apiAdapter.notifyDataSetChanged();
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the TaskRunner thread because OkHttp's execute blocks until the response arrives;
     * the app's package name goes in the query string.
     */
    private void fetchWallpaperApi() {
        ArrayList<WallpaperApiItem> list = new ArrayList<>();
        try {
            Request request = new Request.Builder()
                    .url("https://api.wallpapers.example/android/apps/launcher_wallpapers.php?package=" + this.getPackageName())
                    .build();
            Response response = AdTracker.getInstance().getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // The body must be a JSON array; each element is read back as JSON text with
                // getString and parsed by Gson into one WallpaperApiItem. A non-success status
                // leaves the list empty, and an exception keeps the items parsed before it.
                JSONArray arr = new JSONArray(body);
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Gson().fromJson(arr.getString(i), WallpaperApiItem.class));
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.warn("wallpaper api " + e.getMessage());
        }
        // Posted whatever happened above, so the loading view is always hidden again.
        runOnUiThread(() -> showOnlineWallpapers(list));
    }

    /**
     * The picker returns null when closed without a choice. A chosen image goes to
     * SettingsLSLayout as its URI string for both url and urlSmall with style 1, the same as a
     * catalogue image.
     */
    private void onImagePicked(Uri uri) {
        if (uri != null) {
            Logger.debug("Selected URI: " + uri);
            Intent editIntent = new Intent(SettingsWallpaperAddNew.this, SettingsLSLayout.class);
            editIntent.putExtra("url", uri.toString());
            editIntent.putExtra("urlSmall", uri.toString());
            editIntent.putExtra("style", 1);
            startActivityForResult(editIntent, seeAllRequestCode);
        } else {
            Logger.debug("No media selected");
        }
    }

    /**
     * Hides the empty view first so a retry from the online button starts from the loading state.
     */
    private void loadOnlineWallpapers() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        TaskRunner.execute(this::fetchWallpaperApi);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        AppSettings.getInstance().isDarkTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult 1: " + requestCode + " " + resultCode + " " + data);

        // These three codes share one rule on RESULT_OK with data: when "editHome" is true, the
        // item from "data" goes on to SettingsWallpaperHome; otherwise the editor's intent is
        // passed back unchanged and this screen closes.
        if (requestCode == seeAllRequestCode
                || requestCode == editRequestCode
                || requestCode == addNewRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean editHome = data.getBooleanExtra("editHome", false);
                if (editHome) {
                    WallpaperNewItem wallpaperNewItem = (WallpaperNewItem) data.getExtras().get("data");
                    Intent editIntent = new Intent(this, SettingsWallpaperHome.class);
                    editIntent.putExtra("data", wallpaperNewItem);
                    startActivityForResult(editIntent, homeRequestCode);
                } else {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        } else if (requestCode == homeRequestCode) {
            // The home editor's reply is forwarded as RESULT_OK whenever it returned an intent,
            // whatever its own result code.
            if (data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsWallpaperAddNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Makes sure the wallpaperNew folder exists before any editor is opened from here.
        new File(getFilesDir().getPath() + "/wallpaperNew/").mkdirs();

        imagePicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> onImagePicked(result));

        // Adapters are created before listeners attach to them, and the catalogue fetch starts at
        // once.
        setupRecyclerViews();
        setupListeners();

        loadOnlineWallpapers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsConfig.resumeAds(this);
    }
}
