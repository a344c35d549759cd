package weather;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.SearchLocation;

import java.util.ArrayList;

import app.resources.AdTracker;
import okhttp3.Request;
import okhttp3.Response;
import utils.TaskRunner;

/** Looks places up through the location search service and reads the saved coordinates. */
public class LocationHelper {
    private static final String SEARCH_URL = "https://service.example/android/apps/weather_search.php?q=";

    /**
     * Both methods are called on the search's worker thread, not the main thread; callers post UI
     * work themselves.
     */
    public interface Callback {
        void onResult(ArrayList list);

        void onFailure(String error);
    }

    /** The saved latitude of location id, or null when it has none. */
    public static String getSavedLatitude(Context context, String id) {
        return Application.get().getDatabase().getLocationWeather(id).getLatitude();
    }

    public static String getSavedLongitude(Context context, String id) {
        return Application.get().getDatabase().getLocationWeather(id).getLongitude();
    }

    /**
     * Searches on a worker thread and answers there: a list of SearchLocation, or a failure when
     * the request fails or finds nothing (the search screen shows its empty view for both).
     */
    public static void search(String query, Callback callback) {
        TaskRunner.execute(() -> {
            Request request = new Request.Builder().url(SEARCH_URL + query).build();
            // Try-with-resources closes the response on every path, including the early return
            // after a failed status.
            try (Response response = AdTracker.getInstance().getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    callback.onFailure("search failed: " + response.code());
                    return;
                }
                // string() reads the whole body. Gson returns null for an empty body, which the
                // null check below turns into a failure.
                ArrayList<SearchLocation> list = new Gson().fromJson(response.body().string(),
                        new TypeToken<ArrayList<SearchLocation>>() {}.getType());
                if (list == null || list.isEmpty()) {
                    callback.onFailure("nothing found");
                } else {
                    callback.onResult(list);
                }
            } catch (Exception e) {
                // Covers network errors and malformed JSON alike. getMessage() can be null, and
                // String.valueOf then passes the text "null" instead of throwing.
                callback.onFailure(String.valueOf(e.getMessage()));
            }
        });
    }
}
