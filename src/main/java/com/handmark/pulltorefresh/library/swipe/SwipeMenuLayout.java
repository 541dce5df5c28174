/*
 * Lays out one list row with its content filling the width and the menu placed just past the right
 * edge, then slides both left by the same translation to reveal the menu. The list forwards touch
 * events through onSwipe. A drag sets the offset directly, and on release a Scroller animates to
 * fully open or fully closed, applied frame by frame in computeScroll. offset is the single shared
 * position, and swipe always clamps it to the range 0 to the menu width. state records the last
 * open or close decision, which isOpen reports to the list and the menu view.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 一行：内容在左，菜单藏在右侧，左滑时两者一起移动露出菜单；
 */
public class SwipeMenuLayout extends FrameLayout {
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;

    View contentView;
    SwipeMenuView menuView;
    /**
     * Read on release: when true, the menu opens whatever the offset.
     */
    boolean isFling;
    int minFlingDistance;  //fling最小距离
    int maxVelocityX;  //向左fling的速度阈值，负数

    private int state = STATE_CLOSE;
    private int downX;
    private int downOffset;  //按下时已滑开的距离
    private int offset;  //当前滑开的距离
    private GestureDetector gestureDetector;
    private Scroller scroller;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        menuView.setLayout(this);
        // 15 dp becomes 30 px on a density of 2.0. applyDimension returns a float, which the cast
        // truncates.
        minFlingDistance = dpToPx(15);
        // Negative because a leftward fling moves toward smaller X; on a density of 2.0 it is
        // -1000.
        maxVelocityX = -dpToPx(500);
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
        scroller = new Scroller(getContext());

        // Uses AbsListView.LayoutParams because the row is handed to a ListView as an item view.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 菜单排在内容右边，平时在行外不可见；
        int width = getMeasuredWidth();
        // Content spans the full measured width and the menu's left edge sits at x = width, so at
        // zero translation the menu lies outside the row's bounds.
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    /**
     * 处理列表转过来的触摸事件；
     */
    void onSwipe(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        // Stops any running animation and records where the finger started and the offset at that
        // moment, so a drag continues from wherever the row already was.
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            downX = (int) event.getX();
            downOffset = offset;
            break;
        case MotionEvent.ACTION_MOVE:
            // Dragging left lowers getX, so the distance grows. With downOffset 0, downX 300 and a
            // current X of 220, swipe(80) reveals 80 px of menu.
            swipe(downOffset + downX - (int) event.getX());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 快速左滑或滑过菜单一半宽度就打开，否则关闭；
            if (isFling || offset > menuView.getWidth() / 2) {
                smoothOpenMenu();
            } else {
                smoothCloseMenu();
            }
            break;
        }
    }

    private void swipe(int distance) {
        // Over-dragging stops at closed or fully open: a 160 px menu asked for 200 shows 160, and
        // asked for -20 shows 0.
        distance = Math.max(0, Math.min(distance, menuView.getWidth()));
        offset = distance;
        // Both children shift by the same amount, which keeps the menu attached to the content's
        // right edge.
        contentView.setTranslationX(-distance);
        menuView.setTranslationX(-distance);
    }

    @Override
    public void computeScroll() {
        // True while the scroller is animating. Each frame applies the interpolated X and requests
        // another redraw, which leads back here until the scroll ends.
        if (scroller.computeScrollOffset()) {
            swipe(scroller.getCurrX());
            postInvalidate();
        }
    }

    public void smoothOpenMenu() {
        // state flips when the animation starts, so isOpen reports the target rather than the
        // current position.
        state = STATE_OPEN;
        // Covers the remaining distance to the full menu width in 350 ms: with offset 60 and a 160
        // px menu, dx is 100.
        scroller.startScroll(offset, 0, menuView.getWidth() - offset, 0, 350);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        // A dx of minus the whole offset brings the row back to 0 over 350 ms.
        scroller.startScroll(offset, 0, -offset, 0, 350);
        postInvalidate();
    }

    /**
     * Snaps closed with no animation; BaseSwipeListAdapter calls this on recycled rows.
     */
    public void closeMenu() {
        scroller.forceFinished(true);
        state = STATE_CLOSE;
        swipe(0);
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }
}
