/*
 * ViewPager whose page changes scroll at a steady, linear speed over a duration the caller can
 * set, and which ignores touch. The constructor uses reflection to swap ViewPager's private
 * mScroller for a ScrollerWithDuration. If that fails, scroller stays null and setScrollDuration
 * does nothing. touchEnabled starts false and nothing in this class changes it, so both touch
 * handlers return false and swipes pass to the views behind. Any exception thrown by the parent's
 * touch handling is also turned into false.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Viewpager which the scrolling duration can be changed
 */
public class ViewPagerSMBanner extends ViewPager {
    private ScrollerWithDuration scroller = null;
    private boolean touchEnabled = false;

    public ViewPagerSMBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        replaceScroller();
    }

    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, this.scroller = new ScrollerWithDuration(getContext(), new LinearInterpolator()));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setScrollDuration(int duration) {
        if (scroller != null) scroller.setDuration(duration);
    }

    /**
     * Both startScroll overloads ignore the duration ViewPager asks for and use the stored one,
     * which defaults to 300 ms.
     */
    private class ScrollerWithDuration extends Scroller {
        private int duration = 300;

        public ScrollerWithDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
