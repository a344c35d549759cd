/*
 * Robolectric tests for the wallpaper gallery screen. Each test writes a JSON string under the
 * base_config default preference before the activity is built, because that config decides whether
 * the referral button shows and where it leads. One test taps a grid cell and checks the intent
 * that opens the preview. The other checks that the referral button first opens MoreAppActivity
 * and, once a launcher activity for the referred package is registered, launches that app instead.
 */
package com.ralrefen.openlauncher.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huyanh.base.dao.BaseConfig;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivity;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivityPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The config is stored before setup() so the activity reads it while it is created.
     */
    private WallpaperActivity start(String config) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("base_config", config).commit();
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    @Test
    public void gridOpensThePreviewOfTheTappedWallpaper() {
        // An empty config has no referral entry, so the more button stays hidden. The grid shows 4
        // wallpapers, and a tap at position 1 passes that position to the preview.
        WallpaperActivity activity = start("{}");
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivityPreview.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(View.GONE, activity.findViewById(R.id.more_button).getVisibility());
    }

    @Test
    public void referralButtonOpensTheReferredAppOrMoreApp() {
        // The referral entry nests packagename and button_name under referer_link.wallpaper;
        // button_name becomes the button's text.
        String referral = "{\"referer_link\":{\"wallpaper\":{\"packagename\":\"com.example.walls\",\"button_name\":\"More wallpapers\"}}}";
        WallpaperActivity activity = start(referral);
        TextView more = activity.findViewById(R.id.more_button);
        assertEquals("More wallpapers", more.getText().toString());
        // The referred package is not installed yet, so the tap opens MoreAppActivity with the
        // referral as a serialized more_app extra.
        more.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.walls", ((BaseConfig.more_apps) next.getSerializableExtra("more_app")).getPackagename());

        // Registering an activity with a MAIN/LAUNCHER filter makes the package resolvable. The
        // second tap then launches that activity, and its intent is read from the application's
        // shadow.
        ComponentName app = new ComponentName("com.example.walls", "com.example.walls.Main");
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);
        more.performClick();
        assertEquals(app, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }
}
