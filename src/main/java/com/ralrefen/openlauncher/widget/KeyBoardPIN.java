/*
 * Builds a PIN entry view in code: a message line, a row of dots and a four-by-three keypad of
 * digit, blank and delete keys. Each tap edits one shared StringBuilder of typed digits and
 * redraws the dots, filled up to the number typed. When a digit makes the PIN as long as the set
 * length, the whole PIN goes to the listener; further digits are ignored until delete or reset()
 * shortens it.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrefen.openlauncher.R;

import listener.KeyBoardPINListener;
import utils.AppHelper;

/**
 * A numeric keypad under a message and a row of dots, one dot per digit of the PIN. Once all
 * digits (4, or 6) are typed it hands the PIN to its listener.
 */
public class KeyBoardPIN extends LinearLayout {
    private final TextView msgView;
    private final LinearLayout dotsView;
    /**
     * Digits typed so far, never longer than length; shared by every key's click listener and by
     * updateDots().
     */
    private final StringBuilder pin = new StringBuilder();
    /**
     * Number of digits a full PIN has, 4 or 6 through set4Digit(); also the number of dots drawn.
     */
    private int length = 4;
    private KeyBoardPINListener listener;

    public KeyBoardPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setTextSize(18);
        msgView.setGravity(Gravity.CENTER);
        addView(msgView);
        dotsView = new LinearLayout(context);
        dotsView.setPadding(0, dp(16), 0, dp(16));
        addView(dotsView);
        // Twelve keys, three per row: index 9 is a blank spacer and index 11 is delete, giving the
        // rows 1 2 3, 4 5 6, 7 8 9, then blank 0 delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", context.getString(R.string.pin_delete)};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so row is never null when a key is added
            // to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            row.addView(createKey(keys[i], i == 11), new LayoutParams(dp(72), dp(72)));
        }
        updateDots();
    }

    private int dp(int dp) {
        return AppHelper.dpToPx(getContext(), dp);
    }

    private TextView createKey(final String key, final boolean delete) {
        TextView view = new TextView(getContext());
        view.setText(key);
        view.setTextColor(Color.WHITE);
        view.setTextSize(delete ? 14 : 26);
        view.setGravity(Gravity.CENTER);
        // The blank key gets neither a circle nor a click listener, so taps on it do nothing.
        if (key.isEmpty()) return view;
        if (!delete) view.setBackground(circle(false));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete) {
                    if (pin.length() > 0) pin.deleteCharAt(pin.length() - 1);
                } else if (pin.length() < length) {
                    pin.append(key);
                }
                updateDots();
                // The listener fires only on the digit tap that fills the PIN, never on delete;
                // with length 4, typing 1 2 3 4 sends "1234", and delete followed by 5 then sends
                // "1235".
                if (!delete && pin.length() == length && listener != null) {
                    listener.onPinEntered(pin.toString());
                }
            }
        });
        return view;
    }

    private GradientDrawable circle(boolean filled) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(dp(1), Color.WHITE);
        drawable.setColor(filled ? Color.WHITE : Color.TRANSPARENT);
        return drawable;
    }

    private void updateDots() {
        dotsView.removeAllViews();
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            // Dots before the typed count are filled: with 2 of 4 digits typed, dots 0 and 1 are
            // solid and dots 2 and 3 are hollow.
            dot.setBackground(circle(i < pin.length()));
            LayoutParams lp = new LayoutParams(dp(14), dp(14));
            lp.setMargins(dp(8), 0, dp(8), 0);
            dotsView.addView(dot, lp);
        }
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    /** A 4-digit PIN, or else a 6-digit one; clears what was typed. */
    public void set4Digit(boolean fourDigit) {
        length = fourDigit ? 4 : 6;
        // Clearing also redraws the dots, now as many as the new length.
        reset(false);
    }

    public void setKeyBoardPINListener(KeyBoardPINListener listener) {
        this.listener = listener;
    }

    /** Clears the typed digits; after a wrong PIN the dots shake. */
    public void reset(boolean wrong) {
        pin.setLength(0);
        updateDots();
        if (wrong) {
            // The dots row slides 24, 16, then 8 pixels each way and back to 0 over 400 ms.
            ObjectAnimator.ofFloat(dotsView, "translationX", 0, 24, -24, 16, -16, 8, -8, 0).setDuration(400).start();
        }
    }
}
