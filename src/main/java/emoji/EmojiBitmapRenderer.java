/*
 * Renders an emoji as centered text into a square ARGB bitmap and keeps up to 32 results in a
 * static LRU cache keyed by emoji and rounded size.
 */
package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LruCache;

/** Draws an emoji into a square bitmap of the given size; the bitmaps are kept for the next frame. */
public class EmojiBitmapRenderer {
    private static final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static Bitmap render(Context context, String emoji, float sizePx) {
        // Sizes round to whole pixels with a floor of 1: 47.6f gives 48 and 0.2f gives 1, so
        // createBitmap never gets a zero size.
        int size = Math.max(1, Math.round(sizePx));
        String key = emoji + "|" + size;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.9f);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The baseline sits half of ascent plus descent below the middle (ascent is negative),
            // which centers the glyph vertically.
            new Canvas(bitmap).drawText(emoji, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
            cache.put(key, bitmap);
        }
        // The cached bitmap itself is returned and shared with later calls.
        return bitmap;
    }
}
