/*
 * Stand-in for the native-ad template view (the app's copy of Google's native templates, built on
 * Google Mobile Ads, which is not served here): a frame that shows a plain "Ad" placeholder for
 * the ad it is given.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import app.templates.TemplateType;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the view shows (as an empty slot) before an ad arrives. */
    public void setVisible_start(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** The stand-in has one look: the type is not kept. */
    public void setTemplateType(TemplateType templateType) {
    }

    /**
     * Only the headline is shown, while Google's templates also fill the icon, body and call to
     * action.
     */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText(nativeAd.getHeadline());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density)));
    }
}
