/*
 * Robolectric tests for the language screen, in settings mode and in the first-run mode turned on
 * by the "splash" extra. In settings mode, picking a language stores the locale, posts an action
 * event, stops the overlay service and shows the screen in the new language; back only closes it.
 * In first-run mode, the screen leads to PermissionActivity. Answering the permission request
 * marks setup done and opens Home. Analytics, EventBus and AppSettings are shared singletons, so
 * one test's state is visible to later steps in the same test.
 */
package com.ralrefen.openlauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsLanguage;
import com.ralrefen.openlauncher.activity.start.PermissionActivity;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;
import core.AppSettings;
import eventbus.EventBus;
import tools.Analytics;
import utils.ActionEvent;

@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

    /**
     * Returns the row view at an adapter position. The RecyclerView must already have bound that
     * position, or findViewHolderForAdapterPosition returns null and this throws.
     */
    private static CheckedTextView row(SettingsLanguage activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickingALanguageStoresItAndTheScreenComesBackInIt() {
        List<Object> events = new ArrayList<>();
        // Collects every event posted while registered; it is unregistered right after the click
        // so other tests don't feed it.
        EventBus.Subscriber subscriber = events::add;
        EventBus.getDefault().register(subscriber);
        // The controller is kept so the activity can be read back after the language change and
        // checked in the new language.
        ActivityController<SettingsLanguage> controller = Robolectric.buildActivity(SettingsLanguage.class).setup();
        SettingsLanguage activity = controller.get();
        assertEquals("Language", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("English", row(activity, 0).getText().toString());
        assertTrue(row(activity, 0).isChecked());
        assertEquals("Tiếng Việt", row(activity, 1).getText().toString());

        row(activity, 1).performClick();
        // Runs work posted by the click, such as the event and the language change, before the
        // assertions.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(subscriber);

        // Picking row 1 ("Tiếng Việt") stores the locale built from "vi".
        assertEquals(new Locale("vi"), Analytics.getInstance().getLocale());
        assertEquals("action_change_language", ((ActionEvent) events.get(0)).getAction());
        // The language change stops the overlay service by sending it ACTION_STOP.
        assertEquals(OverlayService.ACTION_STOP,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        SettingsLanguage again = controller.get();
        assertEquals("Ngôn ngữ", ((TextView) again.findViewById(R.id.title)).getText().toString());
        assertTrue(row(again, 1).isChecked());
    }

    @Test
    public void inSettingsModeTheScreenOnlyCloses() {
        SettingsLanguage activity = Robolectric.buildActivity(SettingsLanguage.class).setup().get();
        // Without the "splash" extra the primary button is hidden, which is how settings mode
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.primary_button).getVisibility());

        activity.findViewById(R.id.back).performClick();

        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Leaving from settings mode does not mark setup as done.
        assertFalse(AppSettings.getInstance().isSetupDone());
    }

    /**
     * Builds the language screen in first-run mode by passing "splash" as true.
     */
    private static SettingsLanguage firstRunLanguage() {
        return Robolectric.buildActivity(SettingsLanguage.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsLanguage.class).putExtra("splash", true)).setup().get();
    }

    @Test
    public void theFirstRunGoesFromTheLanguageToThePermissionsAndEndsAtHome() {
        SettingsLanguage language = firstRunLanguage();
        // Lets posted work fill the ad container, which must then hold exactly one child.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, language.findViewById(R.id.header).getVisibility());
        assertEquals(1, ((ViewGroup) language.findViewById(R.id.ad_container)).getChildCount());
        TextView next = language.findViewById(R.id.primary_button);
        assertEquals("Continue", next.getText().toString());

        next.performClick();
        assertTrue(language.isFinishing());
        Intent intent = Shadows.shadowOf(language).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());

        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        permissions.findViewById(R.id.allow).performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissions).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(request.requestedPermissions));
        assertFalse(AppSettings.getInstance().isSetupDone());
        // Both permissions are denied (-1 is PERMISSION_DENIED), yet setup is still marked done
        // and Home is opened.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});

        assertTrue(AppSettings.getInstance().isSetupDone());
        assertTrue(permissions.isFinishing());
        intent = Shadows.shadowOf(permissions).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // Clears pending starts so the last assertion sees only what Home itself starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        // A Home opened after setup is done starts no other activity.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aFirstRunThatReachedThePermissionsOnceSkipsTheLanguage() {
        // Passing the language step once stores progress, so a second first-run launch jumps
        // straight to PermissionActivity and finishes.
        firstRunLanguage().findViewById(R.id.primary_button).performClick();

        SettingsLanguage again = firstRunLanguage();

        assertTrue(again.isFinishing());
        assertEquals(PermissionActivity.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
