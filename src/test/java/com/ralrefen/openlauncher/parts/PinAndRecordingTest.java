/*
 * Robolectric tests that drive pin requests, a widget photo setup and a finished screen recording
 * through their activities. pinIntent wraps a fake IPinItemRequest in the intent
 * ConfirmPinActivity receives. Its accept callback sets the shared accepted flag, which each pin
 * test checks after tapping confirm. The pin tests build Home before the pin screen and then read
 * Home's desktop to see what was placed. The class-level shadow makes MediaScannerConnection
 * report MEDIA at once, so the recording screens get their media entry without waiting for a real
 * scan.
 */
package com.ralrefen.openlauncher.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.content.pm.LauncherApps.PinItemRequest;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;

import app.orientation.MediaStoreUri;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinAndRecordingTest.ScannerThatFindsTheFile.class)
public class PinAndRecordingTest {
    /**
     * Content URI that the shadow scanner reports and that recorded() stores in
     * MediaStoreUri.videoUri; the open, share and delete assertions all compare against it.
     */
    static final Uri MEDIA = Uri.parse("content://media/external/video/media/42");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array so the anonymous request in pinIntent can write to it. JUnit makes a new
     * test instance per method, so each test starts with false.
     */
    private final boolean[] accepted = new boolean[1];

    /** The media scanner answers at once with the recording's media entry. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerThatFindsTheFile {
        /**
         * Replaces scanFile so the listener is called on the calling thread straight away, with
         * the first path and MEDIA; a null listener is skipped.
         */
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            // Only paths[0] is reported, so an empty paths array would throw here.
            if (l != null) l.onScanCompleted(paths[0], MEDIA);
        }
    }

    /**
     * Builds the intent the system would send to a pin confirmation screen, carrying a
     * PinItemRequest backed by the fake below.
     */
    private Intent pinIntent(ShortcutInfo shortcut, AppWidgetProviderInfo widget) {
        IPinItemRequest inner = new IPinItemRequest.Default() {
            @Override public ShortcutInfo getShortcutInfo() { return shortcut; }
            @Override public AppWidgetProviderInfo getAppWidgetProviderInfo() { return widget; }
            // Records that the screen accepted the request and reports success back to it.
            @Override public boolean accept(Bundle options) { return accepted[0] = true; }
        };
        // A non-null shortcut makes a shortcut request; otherwise it is a widget request, even
        // when widget is also null.
        int type = shortcut != null ? PinItemRequest.REQUEST_TYPE_SHORTCUT : PinItemRequest.REQUEST_TYPE_APPWIDGET;
        return new Intent(app, ConfirmPinActivity.class).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, new PinItemRequest(inner, type));
    }

    /**
     * A shortcut with id "note-1" and label "Notes". The label is what the preview row and the
     * confirmation toast show; the 24x24 bitmap gives it an icon to draw.
     */
    private ShortcutInfo notes() {
        return new ShortcutInfo.Builder(app, "note-1").setShortLabel("Notes").setIntent(new Intent(Intent.ACTION_VIEW))
                .setIcon(Icon.createWithBitmap(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888))).build();
    }

    /**
     * Reads the text of a view by id; it throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shortcutRequestIsPreviewedThenLandsOnHomeAndIsAccepted() {
        // Home must exist before confirming, because the placed shortcut is read from its desktop.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ConfirmPinActivity pin = Robolectric.buildActivity(ConfirmPinActivity.class, pinIntent(notes(), null)).setup().get();
        assertEquals("Add to Home screen", text(pin, R.id.title));
        assertEquals("Notes", text(pin, R.id.item_name));

        pin.findViewById(R.id.confirm_button).performClick();
        // The first desktop child is the new shortcut cell, and the cell's second child holds its
        // label.
        LinearLayout cell = (LinearLayout) home.binding.desktop.getChildAt(0);
        assertEquals("Notes", ((TextView) cell.getChildAt(1)).getText().toString());
        assertTrue(accepted[0]);
        assertEquals("Notes was added to the Home screen", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());
    }

    /**
     * Registers a provider labelled "Clock" with the shadow AppWidgetManager, so a bind or lookup
     * for it finds an installed provider.
     */
    private AppWidgetProviderInfo clock() {
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName(app.getPackageName(), "com.example.ClockWidget");
        widget.providerInfo = new ActivityInfo();
        widget.providerInfo.nonLocalizedLabel = "Clock";
        widget.providerInfo.applicationInfo = app.getApplicationInfo();
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(widget);
        return widget;
    }

    @Test
    public void widgetRequestReusingTheScreenAddsOnlyTheWidget() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AppWidgetProviderInfo widget = clock();
        // Granting the bind permission lets the widget be bound without the bind dialog that the
        // next test exercises.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);

        // The same pin activity first gets a shortcut request, then receives a widget request
        // through newIntent. A desktop with one child shows that only the later request was
        // placed.
        ActivityController<ConfirmPinActivity> pin = Robolectric.buildActivity(ConfirmPinActivity.class, pinIntent(notes(), null)).setup();
        pin.newIntent(pinIntent(null, widget));
        assertEquals("Clock", text(pin.get(), R.id.item_name));
        pin.get().findViewById(R.id.confirm_button).performClick();

        assertEquals(1, home.binding.desktop.getChildCount());
        assertTrue(home.binding.desktop.getChildAt(0) instanceof AppWidgetHostView);
        assertTrue(accepted[0]);
    }

    @Test
    public void withoutTheBindGrantTheUserIsAskedAndAnOkPlacesTheWidget() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AppWidgetProviderInfo widget = clock();
        Robolectric.buildActivity(ConfirmPinActivity.class, pinIntent(null, widget)).setup().get()
                .findViewById(R.id.confirm_button).performClick();
        assertEquals(0, home.binding.desktop.getChildCount());

        // The bind request is started from Home, not from the pin screen, and names the clock
        // provider.
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(widget.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        // An OK result stands for the user allowing the bind; the widget then appears with the id
        // that was sent in the bind intent.
        shadowOf(home).receiveResult(bind, Activity.RESULT_OK, new Intent());
        AppWidgetHostView placed = (AppWidgetHostView) home.binding.desktop.getChildAt(0);
        assertEquals(bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), placed.getAppWidgetId());
    }

    @Test
    public void widgetPhotoConfigureReturnsTheIdAndHomePicksThePhoto() throws Exception {
        // Clearing the static Home.instance makes the first configure run happen with no Home,
        // which the test expects to end cancelled.
        Home.instance = null;
        // The standard widget-id extra key, set to 7; the same id must come back in the result and
        // in the saved file name.
        Intent configure = new Intent(app, ConfigureWidgetPhoto.class).putExtra("appWidgetId", 7);
        Activity without = Robolectric.buildActivity(ConfigureWidgetPhoto.class, configure).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(without).getResultCode());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With a Home built, the same configure intent succeeds and hands the photo pick over to
        // Home.
        Activity with = Robolectric.buildActivity(ConfigureWidgetPhoto.class, configure).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(with).getResultCode());
        assertEquals(7, shadowOf(with).getResultIntent().getIntExtra("appWidgetId", 0));

        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 8x8 PNG is written to the cache, so Home has a decodable image at the returned
        // file URI.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo is stored under the widget id, so id 7 gives widget_photo_7.jpg in the files
        // directory.
        assertTrue(new File(app.getFilesDir(), "widget_photo_7.jpg").length() > 0);
    }

    /**
     * Creates an empty recording file, points MediaStoreUri.videoUri at MEDIA and opens the finish
     * screen with the file path in the "filePath" extra.
     */
    private FinishRecorderActivity recorded(File file) throws Exception {
        new FileOutputStream(file).close();
        MediaStoreUri.videoUri = MEDIA;
        Intent intent = new Intent(app, FinishRecorderActivity.class).putExtra("filePath", file.getPath());
        return Robolectric.buildActivity(FinishRecorderActivity.class, intent).setup().get();
    }

    @Test
    public void recordingIsPreviewedOpenedAndShared() throws Exception {
        FinishRecorderActivity activity = recorded(new File(app.getFilesDir(), "rec.mp4"));
        View preview = activity.findViewById(R.id.preview);
        // Glide's custom view target tag on the preview shows that an image load was started for
        // it.
        assertNotNull(preview.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)); // Glide's request

        preview.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(MEDIA, open.getData());

        activity.findViewById(R.id.btn_share).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, so the send is read
        // from that extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(MEDIA, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsMediaEntry() throws Exception {
        File file = new File(app.getFilesDir(), "rec2.mp4");
        FinishRecorderActivity activity = recorded(file);
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the delete before the file and resolver are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        // The media entry is removed through the content resolver, and it is the first URI
        // deleted.
        assertEquals(MEDIA, shadowOf(app.getContentResolver()).getDeletedUris().get(0));
        assertTrue(activity.isFinishing());
    }
}
