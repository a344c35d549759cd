package app.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.gson.Gson;
import com.huyanh.base.dao.BaseConfig;
import com.ralrefen.openlauncher.Application;

import java.io.IOException;

import common.Logger;
import core.AppSettings;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's link to its web services: the one HTTP client, the remote config, the screen size the
 * ads use, and the attribution events (no attribution SDK is bundled, so they are logged).
 */
public class AdTracker {
    private static final String CONFIG_URL = "https://service.example/android/apps/config.php?package=";
    private static AdTracker instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final OkHttpClient client;
    private BaseConfig config;

    private AdTracker(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Every request made through this client passes through toServer.
        this.client = new OkHttpClient.Builder().addInterceptor(this::toServer).build();
    }

    public static synchronized AdTracker getInstance() {
        // Rebuilt when Application.get() is a different object from the one it was built with, so
        // it never keeps an older context.
        if (instance == null || instance.context != Application.get()) {
            instance = new AdTracker(Application.get());
        }
        return instance;
    }

    public static AdTracker get() {
        return getInstance();
    }

    /** With the server_url setting, a request goes to that server, keeping its path and query. */
    private Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String base = AppSettings.get().getServerUrl();
        // An empty server_url leaves the request's own host in place.
        if (!base.isEmpty()) {
            // A server_url that is not a valid http or https URL makes HttpUrl.get throw, which
            // fails the request.
            HttpUrl server = HttpUrl.get(base);
            // Only the scheme, host and port are replaced. For example, the config request keeps
            // /android/apps/config.php and its package query on the new host.
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        return chain.proceed(request);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** The remote config: empty until it is fetched, then the last one fetched. */
    public synchronized BaseConfig getConfig() {
        // Parsed from prefs on first use. The "{}" default gives a config with no fields set.
        if (config == null) {
            try {
                config = new Gson().fromJson(prefs.getString("base_config", "{}"), BaseConfig.class);
            } catch (Exception e) {
                Logger.error("stored config", e);
                config = new BaseConfig();
            }
        }
        return config;
    }

    /** Fetches the config from the config service and keeps it; call it off the main thread. */
    public void fetchConfig() {
        Request request = new Request.Builder().url(CONFIG_URL + context.getPackageName()).build();
        // try-with-resources closes the response, body included, on every path.
        try (Response response = client.newCall(request).execute()) {
            // An unsuccessful response leaves both the config in memory and the stored JSON as
            // they were.
            if (response.isSuccessful()) {
                String json = response.body().string();
                // Parsed outside the lock, so getConfig waits only for the swap, not for the
                // parse.
                BaseConfig fetched = new Gson().fromJson(json, BaseConfig.class);
                synchronized (this) {
                    config = fetched;
                }
                // Stored only after a successful parse, so prefs never hold JSON that the
                // in-memory copy rejected.
                prefs.edit().putString("base_config", json).apply();
            }
        } catch (Exception e) {
            Logger.error("fetch config", e);
        }
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void trackEvent(String eventToken) {
        Logger.info("track event " + eventToken);
    }

    public void trackAdRevenue(AdValue adValue, ResponseInfo responseInfo, String adType) {
        Logger.info("track ad revenue " + adType + " " + adValue.getValueMicros());
    }
}
