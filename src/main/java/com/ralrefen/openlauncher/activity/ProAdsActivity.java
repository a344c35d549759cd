/*
 * Plays two looping videos from the app's assets in two surface views, and a tap on the download
 * video opens the store page for the package named in the ad config. playVideo creates one
 * MediaPlayer per video and collects it in mediaPlayers, which onDestroy releases. fitVideoToView
 * sizes each surface to its video's aspect ratio before playback starts. The window is put into
 * sticky immersive full screen.
 */
package com.ralrefen.openlauncher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;

import app.resources.AdTracker;

import java.io.IOException;
import java.util.ArrayList;

public class ProAdsActivity extends BaseShowActivity {
    private SurfaceView promoVideoView;
    private SurfaceView downloadVideoView;
    /**
     * Holds every player playVideo created, including one whose setup later failed, because each
     * is added before its data source is set.
     */
    private final ArrayList<MediaPlayer> mediaPlayers = new ArrayList<>();

    /**
     * Each call builds its own looping MediaPlayer. The display surface is attached only when the
     * holder's surface is created, which can happen after start(). Each player, started or not, is
     * released when the screen is destroyed.
     */
    private void playVideo(String videoPath, SurfaceView surfaceView) throws IOException {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // The asset is opened as a descriptor with an offset and length inside the package, which
        // needs it stored uncompressed; the descriptor is closed once setDataSource has taken it.
        AssetFileDescriptor videoDescriptor = getAssets().openFd(videoPath);
        mediaPlayer.setDataSource(videoDescriptor.getFileDescriptor(), videoDescriptor.getStartOffset(), videoDescriptor.getLength());
        videoDescriptor.close();

        // prepare() is synchronous, so the video size is known when fitVideoToView reads it before
        // start().
        mediaPlayer.prepare();
        mediaPlayer.setLooping(true);
        fitVideoToView(mediaPlayer, surfaceView);
        mediaPlayer.start();
    }

    private void fitVideoToView(MediaPlayer mediaPlayer, SurfaceView surfaceView) {
        // The surface fills the screen on one axis and keeps the video ratio; for example, a
        // 1920x1080 video (ratio 1.78) on a 1080x2340 screen (ratio 0.46) is wider, so the width
        // becomes 1080 and the height 1080/1.78, which is 607.
        float videoRatio = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        float screenRatio = (float) screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if (videoRatio > screenRatio) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) ((float) screenWidth / videoRatio);
        } else {
            // Video is not wider than the screen: fill the height.
            layoutParams.width = (int) ((float) screenHeight * videoRatio);
            layoutParams.height = screenHeight;
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_ads);

        promoVideoView = findViewById(R.id.videoPromotion);
        downloadVideoView = findViewById(R.id.videoDownload);
        try {
            // If the first video fails, the exception skips the second call, but the click
            // listeners below are still attached.
            playVideo("pro_ads.mp4", promoVideoView);
            playVideo("pro_download.mp4", downloadVideoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme needs an installed store app; if none handles it, the
                    // https store page is tried, any failure there is ignored, and the screen
                    // closes in every case.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + AdTracker.getInstance().getConfig().getConfig_ads().getPackage_app_pro())));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=" + AdTracker.getInstance().getConfig().getConfig_ads().getPackage_app_pro())));
                    } catch (Exception e) {
                    }
                }
                finish();
            }
        });
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the status and navigation bars in sticky immersive mode, with the content laid out
        // behind them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy() {
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
