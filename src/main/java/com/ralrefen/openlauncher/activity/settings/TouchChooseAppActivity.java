/*
 * Lets the user pick an installed app and store it under the slot index passed in the "position"
 * extra. onCreate loads every app from AppManager into allApps once and copies it into
 * filteredApps, which is the list the adapter shows. Each edit of the search field either restores
 * the full list or starts an AppSearchTask. That task filters allApps by normalized label in the
 * background and then replaces filteredApps on the main thread. Choosing an app saves it to
 * AppSettings and leaves through onBackPressed, which posts two touch-panel events.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.WrapContentLinearLayoutManager;

import adapter.AppListAdapter;
import adapter.OnAppClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import utils.ActionEvent;
import utils.AppManager;
import core.AppSettings;
import utils.AppUtils;

import eventbus.EventBus;

import utils.AppHelper;
import common.Logger;

import databinding.TouchChooseAppBinding;

public class TouchChooseAppActivity extends SettingsActivityBase {
    private TouchChooseAppBinding binding;
    /**
     * Holds the complete app list, filled once in onCreate and only read afterwards, including by
     * the background search.
     */
    private ArrayList<App> allApps = new ArrayList<>();
    /**
     * Given to the adapter in onCreate and only changed in place with clear and addAll, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<App> filteredApps = new ArrayList<>();
    private AppListAdapter adapter;
    /**
     * Holds the most recent search; a new one replaces it on every non-empty edit.
     */
    private AppSearchTask searchTask = null;
    /**
     * Slot index under which the chosen app is saved; it stays 0 when the intent carries none.
     */
    private int position = 0;

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (AppSettings.getInstance().isTintEnabled()) {
            binding.searchButton.setColorFilter(getIconColor());
        }
    }

    @Override
    public void onBackPressed() {
        if (binding != null) {
            AppUtils.hideKeyboard(this, binding.searchInput);
        }

        // The resume event is posted before the show event; the show event carries true and 1000
        // as extra arguments.
        EventBus.getDefault().post(new ActionEvent("action_resume_touch_panel"));
        EventBus.getDefault().post(new ActionEvent("action_show_touch_panel", true, 1000));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TouchChooseAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // getExtras() returns null when the intent has no extras, and any such exception
            // leaves position at 0.
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
        }

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both branches clear the text first, and that fires afterTextChanged with empty input, so
        // closing the search also brings back the full list.
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.searchInput.getVisibility() == View.VISIBLE) {
                    binding.searchInput.setText("");
                    binding.searchInput.setVisibility(View.GONE);
                    binding.title.setVisibility(View.VISIBLE);
                    AppUtils.hideKeyboard(TouchChooseAppActivity.this, binding.searchInput);
                    binding.searchButton.setImageResource(R.drawable.ic_search_light);
                } else {
                    binding.searchInput.setText("");
                    binding.searchInput.setVisibility(View.VISIBLE);
                    binding.title.setVisibility(View.GONE);
                    AppUtils.showKeyboard(TouchChooseAppActivity.this, binding.searchInput);
                    binding.searchButton.setImageResource(R.drawable.ic_close_light);
                }
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input skips the background task and restores the full list directly; a
                // pending search is cancelled so its result cannot overwrite that list.
                if (TextUtils.isEmpty(binding.searchInput.getText().toString())) {
                    if (searchTask != null) searchTask.cancel(true);
                    filteredApps.clear();
                    filteredApps.addAll(allApps);
                    adapter.notifyDataSetChanged();
                } else {
                    // Cancelling the old task matters because its onPostExecute returns early once
                    // cancelled. For example, typing "ca" and then "cam" quickly shows only the
                    // "cam" results, even if the "ca" search finishes later.
                    if (searchTask != null) {
                        if (!searchTask.isCancelled()) searchTask.cancel(true);
                        searchTask = null;
                    }
                    searchTask = new AppSearchTask(TouchChooseAppActivity.this);
                    // The query is normalized with the same two flags that doInBackground applies
                    // to each label, so both sides of the contains check are in the same form.
                    searchTask.execute(AppHelper.normalize(binding.searchInput.getText().toString(), true, true));
                }
            }
        });

        allApps.addAll(AppManager.getInstance(this).getApps());
        filteredApps.addAll(allApps);

        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setHasFixedSize(true);

        adapter = new AppListAdapter(this, new OnAppClickListener() {
            @Override
            public void onAppClick(App app) {
                // The app is stored as package name, a dash, then class name, e.g.
                // "com.example.mail-com.example.mail.Main".
                AppSettings.getInstance().setTouchApp(position, app.getPackageName() + "-" + app.getClassName());
                onBackPressed();
            }
        }, filteredApps);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Reads allApps directly through the enclosing instance, but writes results through the weak
     * reference and drops them if it has been cleared.
     */
    class AppSearchTask extends AsyncTask<String, Void, ArrayList<App>> {
        private WeakReference<TouchChooseAppActivity> activityRef;

        AppSearchTask(TouchChooseAppActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<App> doInBackground(String... strings) {
            ArrayList<App> apps = new ArrayList<>();
            Logger.log("search value: " + strings[0]);
            for (App app : allApps) {
                // Checking per item lets a cancelled search stop partway through instead of
                // scanning every app.
                if (isCancelled()) break;
                if (AppHelper.normalize(app.getLabel(), true, true).contains(strings[0])) apps.add(app);
            }
            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps) {
            super.onPostExecute(apps);
            // A cancelled search never touches the list, so it cannot overwrite newer results or
            // the restored full list.
            if (isCancelled()) return;
            TouchChooseAppActivity activity = activityRef.get();
            if (activity == null) return;
            activity.filteredApps.clear();
            activity.filteredApps.addAll(apps);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
