/*
 * Stand-in for andrognito's PatternLockView (com.andrognito.patternlockview), which is not served:
 * a 3x3 grid of dots on which the user draws a pattern with one finger. clearPattern() clears it,
 * addPatternLockListener(listener) adds a listener, setViewMode(int) sets one of PatternViewMode
 * (in WRONG the drawn pattern turns red).
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

public class PatternLockView extends View {
    private static final int DOT_COUNT = 3;

    /** The modes of setViewMode. */
    public @interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;
    private float touchX = -1, touchY = -1;

    /** One dot of the grid; its id is row * 3 + column. */
    public static class Dot {
        private final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }
    }

    /**
     * The attribute set only reaches View here: the grid is always 3x3 in fixed white and red. The
     * library instead reads the dot count and colours from XML attributes.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /** Clears the pattern. */
    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        touchX = touchY = -1;
        invalidate();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    /** Adds a listener. */
    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    private float cellWidth() {
        return (float) getWidth() / DOT_COUNT;
    }

    private float cellHeight() {
        return (float) getHeight() / DOT_COUNT;
    }

    private void addDotAt(float x, float y) {
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (column < 0 || row < 0 || column >= DOT_COUNT || row >= DOT_COUNT) return;
        // a dot counts only when the finger is near its centre, so a diagonal can pass between dots
        float dx = x - (column + 0.5f) * cellWidth(), dy = y - (row + 0.5f) * cellHeight();
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        if (dx * dx + dy * dy > radius * radius) return;
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) return;
        }
        // Only the dot under the finger is added. The library also adds a skipped dot lying
        // between the previous dot and this one, so drawing 0 then 2 gives 0, 1, 2 there but 0, 2
        // here.
        pattern.add(new Dot(row, column));
        for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                touchX = touchY = -1;
                invalidate();
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                }
                return true;
            default:
                return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = viewMode == PatternViewMode.WRONG ? Color.rgb(255, 82, 82) : Color.WHITE;
        float radius = Math.min(cellWidth(), cellHeight()) / 10;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)), centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
        }
        if (!pattern.isEmpty() && touchX >= 0) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = false;
                for (Dot dot : pattern) selected |= dot.row == row && dot.column == column;
                paint.setColor(selected ? color : Color.WHITE);
                canvas.drawCircle((column + 0.5f) * cellWidth(), (row + 0.5f) * cellHeight(), selected ? radius * 1.6f : radius, paint);
            }
        }
    }

    private float centerX(Dot dot) {
        return (dot.column + 0.5f) * cellWidth();
    }

    private float centerY(Dot dot) {
        return (dot.row + 0.5f) * cellHeight();
    }
}
