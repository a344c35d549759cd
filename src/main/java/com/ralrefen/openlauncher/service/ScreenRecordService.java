package com.ralrefen.openlauncher.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;

import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.FinishRecorderActivity;

import java.io.File;

import app.orientation.MediaStoreUri;
import common.Logger;

/**
 * Records the screen while it runs: a foreground service that draws the screen through a
 * VirtualDisplay of the MediaProjection the user gave into a MediaRecorder, which writes a new
 * MediaStore video (Android 10 and later: MediaStoreUri.videoUri is its Uri) or, earlier, a file in
 * the app's movies folder. When it stops, FinishRecorderActivity opens with "filePath".
 * Robolectric, this project's host, has no screen capture: its system grants no projection (the
 * service then stops at once) and its MediaRecorder writes nothing, so the video is recorded on a
 * device only.
 */
public class ScreenRecordService extends Service {
    /** The running recording, or null. */
    public static ScreenRecordService recordService;
    private final String channelId = "screen_record";
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private ParcelFileDescriptor output;
    private Uri video;
    private String filePath;
    private boolean recording;

    /** Starts recording with the capture given ("resultCode", "data" of the screen-capture request). */
    public static void start(Context context, Intent capture) {
        // Copies the capture's extras ("resultCode", "data"), retargets the copy at this service
        // and clears its action.
        Intent intent = new Intent(capture).setClass(context, ScreenRecordService.class).setAction(null);
        // From Android 8, startForegroundService requires startForeground soon after, which
        // onStartCommand does first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
        else context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not make a second one, so repeating this
            // at each start is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.control_recording), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.control_recording));
        // the projection is to be had only once the service is in the foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification.build());
        }
        // Only the first start records. A later start while recording only reposts the
        // notification.
        if (recordService == null) {
            recordService = this;
            try {
                record(intent.getIntExtra("resultCode", 0), intent.getParcelableExtra("data"));
            } catch (Exception e) {
                Logger.error("screen record", e);
                // onDestroy then releases whatever was made. recording is still false, so a partly
                // created video is deleted.
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void record(int resultCode, Intent data) throws Exception {
        projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        // No projection was granted: stop at once.
        if (projection == null) {
            stopSelf();
            return;
        }
        // Milliseconds in the name keep successive recordings from colliding.
        String name = "record_" + System.currentTimeMillis() + ".mp4";
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then output file and encoder
        // settings, then prepare().
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Not written to directly; the recorder writes through the MediaStore descriptor. The
            // path only goes to FinishRecorderActivity.
            filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name).getPath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            // Pending keeps the video hidden from other apps until onDestroy clears the flag.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            video = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            MediaStoreUri.videoUri = video;
            output = getContentResolver().openFileDescriptor(video, "w");
            recorder.setOutputFile(output.getFileDescriptor());
        } else {
            // App-specific storage, which needs no storage permission.
            filePath = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).getPath();
            recorder.setOutputFile(filePath);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        recorder.setVideoFrameRate(30);
        // 6,000,000 bit/s is 750,000 bytes a second, about 45 MB a minute.
        recorder.setVideoEncodingBitRate(6000000);
        recorder.prepare();
        // stopped from the system's own screen-capture controls too
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, null);
        display = projection.createVirtualDisplay("screen_record", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
        // Set only once start() has succeeded. onDestroy uses it to choose between publishing and
        // deleting.
        recording = true;
    }

    /** Ends the recording: a video that was recorded is published and shown, one that was not is removed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it is still this instance.
        if (recordService == this) recordService = null;
        // The display and projection are released first so no frames reach the recorder while it
        // stops.
        if (display != null) display.release();
        if (projection != null) projection.stop();
        if (recorder != null) {
            try {
                if (recording) recorder.stop();
            } catch (RuntimeException e) {
                // stopped before anything was written
                recording = false;
            }
            recorder.release();
        }
        try {
            // The descriptor is closed before the video is published or deleted.
            if (output != null) output.close();
        } catch (Exception ignored) {
        }
        if (recording) {
            if (video != null) {
                ContentValues values = new ContentValues();
                // Clearing IS_PENDING publishes the video.
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                getContentResolver().update(video, values, null, null);
            }
            startActivity(new Intent(this, FinishRecorderActivity.class).putExtra("filePath", filePath)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (video != null) {
            getContentResolver().delete(video, null, null);
        } else if (filePath != null) {
            // Before Android 10 nothing but the file itself was made, so deleting it is enough.
            new File(filePath).delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
