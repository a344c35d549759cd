/*
 * Draws a preview of the lock screen: the wallpaper bitmap stretched over the whole view and, when
 * asked, the time and date text centred near the top. setBitmap() and setHeaderStyle() store what
 * to draw and request a redraw; the texts come from AppSettings at every draw, so the time shown
 * is that of the last redraw.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.huyanh.base.dao.BaseTypeface;

import core.AppSettings;

/** A lock screen as it will look: the wallpaper, and over it the time and date in the header style. */
public class LockScreenDemoView extends View {
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean showHeader;

    public LockScreenDemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // Title and subtitle sizes are 56 dp and 16 dp, turned into pixels by the display density.
        titlePaint.setTextSize(56 * density);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(16 * density);
    }

    /** The wallpaper to show, with the header over it when showHeader is set. */
    public void setBitmap(Bitmap bitmap, boolean showHeader) {
        this.bitmap = bitmap;
        this.showHeader = showHeader;
        invalidate();
    }

    public void setHeaderStyle(int color, int typefacePosition, int typefaceInt) {
        titlePaint.setColor(color);
        subtitlePaint.setColor(color);
        // Both paints get the same typeface from BaseTypeface, picked by the style position and
        // the Typeface style int.
        titlePaint.setTypeface(BaseTypeface.getTypeface(typefacePosition, typefaceInt));
        subtitlePaint.setTypeface(BaseTypeface.getTypeface(typefacePosition, typefaceInt));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect with this destination scales the whole bitmap to the view,
            // without keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (showHeader) {
            // The title baseline sits a sixth of the way down; the subtitle baseline is 1.5 times
            // its text size lower, 24 px further at density 1.
            float top = getHeight() / 6f;
            canvas.drawText(AppSettings.get().getLsTitleText(), getWidth() / 2f, top, titlePaint);
            canvas.drawText(AppSettings.get().getLsSubtitleText(), getWidth() / 2f, top + subtitlePaint.getTextSize() * 1.5f, subtitlePaint);
        }
    }
}
