/*
 * A view that lets the user trace a pattern through a 3x3 grid of circles. Touch events go to
 * handleMove, which hit-tests each point and adds each newly reached cell both to the ordered
 * pattern list and to the selected grid; onDraw draws from both. While a pattern is in progress, a
 * line also runs to the finger. The listener hears when a pattern starts, each added cell,
 * completion on finger-up, and clearing. Callers set the color with setDisplayMode and reset with
 * clearPattern.
 */
package com.taldatec.wallet.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案：手指划过的点依次连线，抬起时回调完整图案
 */
public class LockPatternView extends View {

    /**
     * 图案显示模式：正确或错误（红色）
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    private static final int COLOR_NORMAL = Color.argb(0x99, 0xFF, 0xFF, 0xFF);
    private static final int COLOR_CORRECT = Color.rgb(0x2D, 0xA1, 0xF5);
    private static final int COLOR_WRONG = Color.rgb(0xF9, 0x3F, 0x25);

    private PatternListener onPatternListener;
    /**
     * Cells in the order they were reached. Listener callbacks get this same list, and the next
     * touch-down clears it, so a listener must copy it to keep it.
     */
    private List<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * Holds the same cells as pattern, indexed by row and column, so a cell is added at most once
     * and onDraw can look each one up directly.
     */
    private boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first hit cell until finger-up or cancel; finger-up only reports a pattern
     * while this is set.
     */
    private boolean patternInProgress = false;
    /**
     * Latest touch position, where the in-progress line ends.
     */
    private float inProgressX, inProgressY;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        selected = new boolean[3][3];
        // Clearing also resets the color, so a Wrong mark lasts only until the next clear or
        // touch-down.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        // Only gates onTouchEvent; a pattern already on screen stays drawn.
        inputEnabled = false;
    }

    private float squareWidth() {
        // The content area split into thirds: a 330 px wide view with 15 px padding on each side
        // gives 100 px per column.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
    }

    private float squareHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float centerX(int column) {
        // With that 100 px column and 15 px left padding, column 2 is centered at 15 + 200 + 50 =
        // 265.
        return getPaddingLeft() + squareWidth() * column + squareWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + squareHeight() * row + squareHeight() / 2;
    }

    private float radius() {
        // Radius is 30% of the smaller side, so a 100x120 square gives 30, and the nine circles
        // never overlap.
        return Math.min(squareWidth(), squareHeight()) * 0.3f;
    }

    // 触点落在某个点的圆内时返回该点
    private PatternCell detectHit(float x, float y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Compares squared distances to avoid a square root. A point between circles hits
                // nothing, so a move event there adds no cell.
                if (dx * dx + dy * dy <= radius() * radius()) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    private void handleMove(float x, float y) {
        inProgressX = x;
        inProgressY = y;
        PatternCell cell = detectHit(x, y);
        // Cells already selected are ignored, so each cell appears once and a pattern has at most
        // nine cells.
        if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
            // The first accepted cell of a gesture starts the pattern; a gesture that never hits a
            // cell leaves patternInProgress false.
            if (pattern.isEmpty()) {
                patternInProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
            }
            selected[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            if (onPatternListener != null) {
                onPatternListener.onPatternCellAdded(pattern);
            }
        }
        // Redraws on every move, even without a new cell, so the line follows the finger.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a scrolling parent from taking over the gesture once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
            clearPattern();
            handleMove(event.getX(), event.getY());
            // A touch-down always wipes the old pattern. If it missed every cell, the listener
            // hears onPatternCleared; if it hit one, onPatternStart already fired from handleMove.
            if (pattern.isEmpty() && onPatternListener != null) {
                onPatternListener.onPatternCleared();
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            handleMove(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_UP:
            if (patternInProgress) {
                patternInProgress = false;
                // The redraw drops the line to the finger, while the finished pattern stays on
                // screen until it is cleared.
                invalidate();
                if (onPatternListener != null) {
                    onPatternListener.onPatternDetected(pattern);
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (patternInProgress) {
                patternInProgress = false;
                // Unlike finger-up, a cancel throws away the traced cells and reports a clear
                // instead of a result.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
            }
            return true;
        }
        // Other actions, such as extra fingers going down or up, are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One color for both the lines and the selected dots, chosen by the display mode.
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = radius();

        // 连线
        if (!pattern.isEmpty()) {
            // rewind empties the path but keeps its storage, since the path is rebuilt on every
            // draw.
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                } else {
                    path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                }
            }
            if (patternInProgress) {
                // Only while tracing does the line extend to the finger.
                path.lineTo(inProgressX, inProgressY);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The line is 20% of the radius wide; rings below are 8%, and the filled dots have 35%
            // of the radius.
            paint.setStrokeWidth(radius * 0.2f);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        // 九个点：外圈，选中的点加实心圆
        paint.setStrokeWidth(radius * 0.08f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                paint.setStyle(Paint.Style.STROKE);
                // Unselected cells get only the translucent white ring.
                paint.setColor(selected[row][column] ? color : COLOR_NORMAL);
                canvas.drawCircle(cx, cy, radius, paint);
                if (selected[row][column]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius * 0.35f, paint);
                }
            }
        }
    }
}
