/*
 * Draws one dot per page of the attached ViewPager's adapter, centred in a row, with the current
 * page's dot opaque white and the others translucent. It redraws when the pager selects a page or
 * lays itself out again, through listeners that setViewPager() attaches; with no pager or no
 * adapter nothing is drawn.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a ViewPager, one per page; the current page's dot is solid. */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 4 dp in pixels; dots are four radii apart, centre to centre.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };
    /** The pager lays itself out again when its pages change, so the count of dots is redrawn. */
    private final View.OnLayoutChangeListener layoutListener = (v, l, t, r, b, oldL, oldT, oldR, oldB) -> invalidate();

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing each listener before adding it keeps repeated calls with the same pager from
        // registering it twice.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.removeOnLayoutChangeListener(layoutListener);
        viewPager.addOnLayoutChangeListener(layoutListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float step = radius * 4;
        // The first centre leaves equal space on both sides: at density 2 the radius is 8 px and
        // the step 32 px, so three dots in a 200 px view sit at 68, 100 and 132 px.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // 0x66FFFFFF is white with alpha 0x66, about 40 percent opaque.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
