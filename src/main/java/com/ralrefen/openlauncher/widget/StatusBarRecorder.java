/*
 * Shows a recording indicator in the status bar. startRecording fades the supplied time text out,
 * then either blinks a 3-2-1 countdown in that text or skips it. It then calls the callback's
 * onStart, draws a dot inside a ring and puts the clock back after four seconds. startRecording
 * must run before the countdown or the restore, because it stores the timeText they both use.
 * stopRecording cancels the pending restore and every animation and shows the clock again at once,
 * and the recording flag decides whether onDraw paints anything.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.huyanh.base.view.TextViewExt;

import app.RecordingCallback;
import core.AppSettings;

import utils.AppHelper;
import common.Logger;

public class StatusBarRecorder extends View {
    /**
     * Each fade of a countdown digit lasts this long, so one digit takes about 800 ms to blink in
     * and out.
     */
    private final int blinkDuration = 400;
    /**
     * Read by onDraw; it is true from the end of the countdown until stopRunnable or stopRecording
     * clears it.
     */
    public boolean recording = false;
    public boolean countingDown = false;
    private Paint paint;
    private TextViewExt timeText;
    private RecordingCallback recordingCallback;
    /**
     * Digits still to show: 3 in countdown mode and 0 otherwise, counted down by startCountdown.
     */
    private int countdown;
    /**
     * Posted 4000 ms after recording starts; it hides the indicator and fades the clock back in
     * with the current time, using a 24-hour or 12-hour pattern from settings.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            recording = false;
            invalidate();
            if (timeText != null) {
                timeText.setText(AppHelper.formatTime(System.currentTimeMillis(), AppSettings.getInstance().is24hFormat() ? "kk:mm" : "hh:mm"));
                timeText.animate().alpha(1).setDuration(1000).setListener(null).start();
            }
        }
    };

    public StatusBarRecorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    /**
     * Recursive countdown: with countdown above 0 it shows the digit and fades it in, then fades
     * it out, then decrements and calls itself again. From 3 this shows "3", "2" and "1" over
     * about 2.4 s, and then the zero branch starts recording.
     */
    private void startCountdown() {
        if (countdown <= 0) {
            countingDown = false;
            if (recordingCallback != null) {
                recordingCallback.onStart();
            }
            recording = true;
            invalidate();
            startAnimation(AnimationUtils.loadAnimation(getContext(), 2130772047));
            postDelayed(stopRunnable, 4000);
        } else {
            countingDown = true;
            // Spaces pad the digit so the text keeps roughly the width of the clock it replaces.
            timeText.setText("    " + countdown + "    ");
            timeText.animate().setDuration(blinkDuration).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // One listener object serves both halves of the blink through
                    // setListener(this), so the final alpha tells which half just ended.
                    if (timeText.getAlpha() == 1)
                        timeText.animate().setDuration(blinkDuration).alpha(0).setListener(this).start();
                    else {
                        countdown--;
                        startCountdown();
                    }
                }
            }).start();
        }
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(AppHelper.dpToPx(getContext(), 1));
    }

    public void startRecording(TextViewExt timeText, RecordingCallback recordingCallback, boolean countdownMode) {
        this.timeText = timeText;
        this.recordingCallback = recordingCallback;
        invalidate();
        timeText.animate().setDuration(600).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This animates the recorder view itself, not timeText, bringing it back from the
                // alpha 0 that stopRecording leaves.
                animate().setDuration(400).alpha(1).setListener(null).start();

                if (countdownMode) {
                    countdown = 3;
                } else {
                    countdown = 0;
                }
                startCountdown();
            }
        }).start();
    }

    /**
     * The listeners are cleared before each cancel, because cancelling still fires onAnimationEnd,
     * and the countdown listener would then decrement and start recording again.
     */
    public void stopRecording(TextViewExt timeText) {
        this.timeText = timeText;
        countingDown = false;
        removeCallbacks(stopRunnable);
        recording = false;
        try {
            if (getAnimation() != null) {
                getAnimation().cancel();
                getAnimation().reset();
            }
            clearAnimation();
        } catch (Exception e) {
            Logger.error("stopRecording", e);
        }
        animate().setListener(null).cancel();
        setAlpha(0);
        timeText.setText(AppHelper.formatTime(System.currentTimeMillis(), AppSettings.getInstance().is24hFormat() ? "kk:mm" : "hh:mm"));
        timeText.animate().setListener(null).cancel();
        timeText.setAlpha(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radii scale with height; for a 28 px tall view the dot has radius 5 px and the ring 10
        // px.
        if (!recording) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 5.6f, paint);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 2.8f, paint);
    }
}
