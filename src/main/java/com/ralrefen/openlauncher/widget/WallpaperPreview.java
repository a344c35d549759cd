/*
 * Image view that draws a grid of emoji, 14 rows by 7 columns, over its image and can export the
 * result as a bitmap. setEmojiList fills every cell with a random entry from the list. Cells whose
 * index i*7+j leaves 1, 5 or 10 modulo 14 get status 1, and all others get status 0. For example,
 * row 0 column 1 (index 1) and row 1 column 3 (index 10) are drawn at 90% of the cell width, while
 * the rest use 40%. An empty list clears the grid. onDraw renders each emoji again on every draw
 * and centres it in its cell.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralrefen.openlauncher.model.EmojiItem;
import com.huyanh.base.view.ImageViewExt;

import emoji.EmojiBitmapRenderer;

import java.util.ArrayList;
import java.util.Random;

public class WallpaperPreview extends ImageViewExt {
    private final EmojiItem[][] emojiGrid = new EmojiItem[14][7];
    private Paint paint;

    public WallpaperPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public Bitmap getBitmap() {
        // The bitmap takes the view's current size, so this must run after layout; a zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell size comes from the view size divided by the fixed 7 columns and 14 rows, so cells
        // stretch with the view's aspect ratio.
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 14f;
        for (int i = 0; i < emojiGrid.length; i++) {
            for (int j = 0; j < emojiGrid[i].length; j++) {
                if (emojiGrid[i][j] == null) continue;
                float emojiSize = cellWidth * 0.9f;
                if (emojiGrid[i][j].getStatus() == 0) emojiSize = cellWidth * 0.4f;
                Bitmap bitmap = EmojiBitmapRenderer.render(getContext(), emojiGrid[i][j].getEmoji(), emojiSize);
                // Subtracting the rendered bitmap's size centres each emoji in its cell whatever
                // size the renderer returns.
                canvas.drawBitmap(bitmap, cellWidth * j + (cellWidth - bitmap.getWidth()) / 2f, cellHeight * i + (cellHeight - bitmap.getHeight()) / 2f, paint);
            }
        }
    }

    public void setEmojiList(ArrayList<String> list) {
        if (!list.isEmpty())
            for (int i = 0; i < emojiGrid.length; i++)
                for (int j = 0; j < emojiGrid[i].length; j++)
                    emojiGrid[i][j] = new EmojiItem(list.get(new Random().nextInt(list.size())), ((i * 7 + j) % 14 == 1 || (i * 7 + j) % 14 == 5 || (i * 7 + j) % 14 == 10) ? 1 : 0);
        else
            for (int i = 0; i < emojiGrid.length; i++)
                for (int j = 0; j < emojiGrid[i].length; j++)
                    emojiGrid[i][j] = null;
        invalidate();
    }
}
