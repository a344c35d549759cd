/*
 * Tests parts shown by OverlayService and related widgets: the touch panel and its app chooser,
 * the status-bar recorder's countdown and clock handoff, the banner pager's coded paging, and the
 * control center's tiles including screen recording. overlay() starts a fresh service with one
 * action and returns the view it added last. Time-driven behaviour is checked by advancing the
 * main looper's clock with idle(). The recording test chains ScreenCaptureActivity's capture
 * answer, the service start it asks for, ScreenRecordService and FinishRecorderActivity, passing
 * each started intent on by hand.
 */
package com.ralrefen.openlauncher.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.camera2.CameraManager;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.*;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.huyanh.base.view.TextViewExt;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenCaptureActivity;
import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.ScreenRecordService;
import com.ralrefen.openlauncher.theme.IconPackManager;
import com.ralrefen.openlauncher.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.TimeUnit;

import app.orientation.MediaStoreUri;
import core.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayPartsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own application reference
     * and a freshly set-up activity to host widgets.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs whatever falls due, so
        // delays and animations progress without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private View overlay(String action) {
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        // The action picks which part the service draws, and the newest window view is taken to be
        // that part.
        service.onStartCommand(new Intent(action), 0, 1);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void touchPanelShowsThemedTilesAndOpensASlotsApp() {
        // Slot index 2 holds an app as package, dash, class, the same form the chooser stores.
        AppSettings.get().setTouchApp(2, "com.example.notes-com.example.notes.Main");
        View panel = overlay(OverlayService.ACTION_DRAW_TOUCH);
        IconPackManager.ThemeConfig.Assets theme = IconPackManager.get().themeConfig.assets;
        TextView label = panel.findViewById(R.id.touch_panel_slot_1).findViewById(R.id.label);
        ImageView icon = panel.findViewById(R.id.touch_panel_slot_1).findViewById(R.id.icon);
        assertEquals(app.getString(R.string.touch_panel_label_1), label.getText().toString());
        assertEquals(theme.getText_color(), label.getCurrentTextColor());
        assertNotNull(icon.getDrawable());
        // The icon is tinted with the theme's icon colour in SRC_ATOP mode, and the label uses the
        // theme's text colour.
        assertEquals(new PorterDuffColorFilter(theme.getIcon_color(), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());

        panel.findViewById(R.id.touch_panel_slot_7).performClick(); // "Slot 3"
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        // Launching a slot's app hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void choosingAnAppForASlotStoresItAndBringsThePanelBack() {
        View panel = overlay(OverlayService.ACTION_DRAW_TOUCH);

        panel.findViewById(R.id.touch_panel_slot_9).performClick(); // "Slot 5", no app yet
        Intent choose = shadowOf(app).getNextStartedActivity();
        // The chooser gets the zero-based slot index, 4 for the fifth slot.
        assertEquals(4, choose.getIntExtra("position", -1));
        TouchChooseAppActivity chooser = Robolectric.buildActivity(TouchChooseAppActivity.class, choose).setup().get();
        // Lets the chooser load its list before the first row is clicked.
        idle(0);
        // the one launchable app here is this launcher's Home
        ((RecyclerView) chooser.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The pick is stored for slot 4 as package, dash, Home's class name, and the chooser
        // closes.
        assertEquals(app.getPackageName() + "-" + Home.class.getName(), AppSettings.get().getTouchApp(4));
        assertTrue(chooser.isFinishing());

        idle(0);
        assertEquals(View.GONE, panel.getVisibility());
        // The panel stays hidden just after the pick and is visible again within one second.
        idle(1000);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    private StatusBarRecorder recorder(TextViewExt clock, List<String> shown) {
        // The watcher records every text the clock shows, trimmed, so the countdown numbers can be
        // checked in order.
        clock.setText("clock");
        clock.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString().trim()); }
        });
        // Set as the activity's content so the recorder is attached to a window and can animate.
        StatusBarRecorder recorder = new StatusBarRecorder(activity, null);
        activity.setContentView(recorder);
        return recorder;
    }

    @Test
    public void recorderCountsDownStartsAndGivesTheClockBackAfterFourSeconds() {
        TextViewExt clock = new TextViewExt(activity);
        List<String> shown = new ArrayList<>();
        StatusBarRecorder recorder = recorder(clock, shown);
        long[] startedAt = new long[1];
        // The callback stamps the uptime at which recording started, and the later timing is
        // measured from it.
        recorder.startRecording(clock, () -> startedAt[0] = SystemClock.uptimeMillis(), true);
        idle(100); // the fades run through, 400 ms in and out per number
        assertEquals(Arrays.asList("3", "2", "1"), shown);
        assertTrue(startedAt[0] > 0 && recorder.recording && recorder.getAnimation() != null);

        // Advances to 3.9 s after the start, still recording; 200 ms more, at 4.1 s, recording has
        // ended and the clock shows HH:MM again at full opacity.
        idle(startedAt[0] + 3900 - SystemClock.uptimeMillis());
        assertTrue(recorder.recording);
        idle(200);
        assertFalse(recorder.recording);
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(1f, clock.getAlpha(), 0f);
    }

    @Test
    public void stopGivesTheClockBackAtOnce() {
        TextViewExt clock = new TextViewExt(activity);
        StatusBarRecorder recorder = recorder(clock, new ArrayList<>());
        int[] starts = new int[1];
        recorder.startRecording(clock, () -> starts[0]++, false);
        idle(700);
        // After 700 ms the start callback has run exactly once and recording is on.
        assertTrue(starts[0] == 1 && recorder.recording);

        recorder.stopRecording(clock);
        // Stopping ends recording, clears the animation and restores the clock's text and opacity
        // without any idling.
        assertFalse(recorder.recording || recorder.getAnimation() != null);
        assertEquals(1f, clock.getAlpha(), 0f);
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void bannerPagesFromCodeAtTheSetDurationAndIgnoresSwipes() {
        ViewPagerSMBanner pager = new ViewPagerSMBanner(activity, null);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        activity.setContentView(pager);
        // Lets layout run so the pager has a width.
        idle(100);
        int width = pager.getWidth();

        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 50, 0);
        // A touch down near the right edge is taken by neither intercept nor touch handling, so
        // pages can't be swiped.
        assertFalse(pager.onInterceptTouchEvent(swipe) || pager.onTouchEvent(swipe));

        // With a 2000 ms duration, at 1000 ms the scroll is part way to page 1; after 2100 ms in
        // all it rests at one full width.
        pager.setScrollDuration(2000);
        pager.setCurrentItem(1, true);
        idle(1000);
        pager.computeScroll(); // a frame: the scroller moves the pages
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < width);
        idle(1100);
        pager.computeScroll();
        assertEquals(width, pager.getScrollX());
    }

    @Test
    public void controlCenterTilesAreNamedAndAct() {
        ViewGroup center = (ViewGroup) overlay(OverlayService.ACTION_DRAW_CENTER);
        ViewGroup tiles = center.findViewById(R.id.control_tiles);
        List<String> shown = new ArrayList<>();
        // Collects the label of each tile in order.
        for (int i = 0; i < tiles.getChildCount(); i++) shown.add(((TextView) tiles.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Wi-Fi", "Bluetooth", "Airplane mode", "Mobile data", "Flashlight", "Auto-rotate",
                "Brightness", "Volume", "Do not disturb", "Location", "Screen record", "Camera"), shown); // no "quote"

        tiles.getChildAt(0).performClick();
        // Wi-Fi opens the Wi-Fi settings panel and hides the center.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.GONE, center.getVisibility());
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // A camera with id 0 gives the flashlight tile a torch to switch on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tiles.getChildAt(4).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Tile 11 opens the still-image camera.
        tiles.getChildAt(11).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Taps the record tile and answers the screen-capture request the asking activity makes. */
    private ScreenCaptureActivity answerCapture(ViewGroup center, int result, Intent data) {
        ((ViewGroup) center.findViewById(R.id.control_tiles)).getChildAt(10).performClick();
        // The record tile starts ScreenCaptureActivity; built from that intent, it asks for
        // capture permission.
        ScreenCaptureActivity ask = Robolectric.buildActivity(ScreenCaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertTrue(request.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));
        // Feeding the result back makes the asking activity finish, whether capture was granted or
        // refused.
        shadowOf(ask).receiveResult(request, result, data);
        assertTrue(ask.isFinishing());
        return ask;
    }

    @Test
    public void recordTileAsksForCaptureAndACancelStartsNothing() {
        ViewGroup center = (ViewGroup) overlay(OverlayService.ACTION_DRAW_CENTER);
        answerCapture(center, Activity.RESULT_CANCELED, null);
        // A refused capture starts no service and no countdown.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(((StatusBarRecorder) center.findViewById(R.id.control_recorder)).countingDown);
    }

    /** A screen-capture result holding a projection of the test's own, which the host's system can't give. */
    private static Intent capture() {
        Binder binder = new Binder();
        // asBinder returns the binder; methods returning boolean give true, those returning int
        // give 0, and any other gives null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
        // Attaching the proxy lets an in-process lookup on the binder return it directly as an
        // IMediaProjection.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        // Carried under the extra key of a media projection result.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    }

    @Test
    public void givenCaptureTheCenterCountsDownRecordsAndASecondTapOpensTheVideo() {
        ViewGroup center = (ViewGroup) overlay(OverlayService.ACTION_DRAW_CENTER);
        answerCapture(center, Activity.RESULT_OK, capture());
        // The service start the capture answer asked for is handed to the running overlay service,
        // and the center stays visible.
        OverlayService.overlayService.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals(View.VISIBLE, center.getVisibility());
        idle(100); // the 3-2-1 countdown by the clock runs through
        assertTrue(((StatusBarRecorder) center.findViewById(R.id.control_recorder)).recording);
        Intent record = shadowOf(app).getNextStartedService();
        // The record service is built from the intent started once the countdown ended, and
        // starting it sets MediaStoreUri.videoUri.
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class, record).create().startCommand(0, 1);
        Uri video = MediaStoreUri.videoUri;
        assertNotNull(video);

        ((ViewGroup) center.findViewById(R.id.control_tiles)).getChildAt(10).performClick();
        // A second tap on the record tile stops ScreenRecordService.
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the record service starts FinishRecorderActivity with an .mp4 file path, and
        // its preview opens the recorded video's URI.
        Intent finished = shadowOf(app).getNextStartedActivity();
        assertTrue(finished.getStringExtra("filePath").endsWith(".mp4"));
        FinishRecorderActivity finish = Robolectric.buildActivity(FinishRecorderActivity.class, finished).setup().get();
        finish.findViewById(R.id.preview).performClick();
        assertEquals(video, shadowOf(finish).getNextStartedActivity().getData());
    }
}
