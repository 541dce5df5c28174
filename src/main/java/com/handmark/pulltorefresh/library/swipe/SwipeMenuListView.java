/*
 * Decides, for each touch gesture, whether the list scrolls or the touched row slides. onTouchDown
 * takes the row under the finger as touchView and feeds it the down event. onTouchMove classifies
 * the gesture once it passes the touch slop, testing vertical first, and the intercept and touch
 * handlers then keep the gesture for the row while touchState is X or CLOSE. touchView outlives
 * the gesture, which is how an open menu is found and closed on the next press. setAdapter wraps
 * every adapter in a SwipeMenuListAdapter that carries this list.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的ListView；横向滑动交给被按下的行，纵向滑动照常滚动列表；
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;  //横向滑动行
    private static final int TOUCH_STATE_Y = 2;  //纵向滚动列表
    private static final int TOUCH_STATE_CLOSE = 3;  //本次触摸只用来关闭已打开的菜单

    OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The row last pressed. It is kept after the gesture ends so the next press can detect and
     * close its open menu.
     */
    SwipeMenuLayout touchView;
    SwipeMenuCreator menuCreator;

    private int touchState = TOUCH_STATE_NONE;
    private float downX, downY;
    private int touchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in px a finger must move before the motion counts as a drag, taken from the
        // device configuration.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuListAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    private void onTouchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // Reset on each down so no state from the previous gesture carries over.
        touchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. A miss gives -1, and the resulting negative index makes
        // getChildAt return null.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (touchView != null && touchView.isOpen()) {
            // 按在已打开的菜单上：交给菜单按钮；按在别处：只关闭菜单；
            if (view == touchView && downX >= touchView.getWidth() - touchView.menuView.getWidth()) {
                // touchState stays NONE, so the event is not intercepted and can reach the menu
                // button.
                touchView.onSwipe(ev);
                return;
            }
            touchView.smoothCloseMenu();
            touchView = null;
            // CLOSE makes both handlers consume the rest of this gesture, so the press that closes
            // a menu neither clicks a row nor scrolls.
            touchState = TOUCH_STATE_CLOSE;
            return;
        }
        // Only SwipeMenuLayout children can slide; headers such as the empty FrameLayout give
        // null.
        touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        if (touchView != null) {
            touchView.onSwipe(ev);
        }
    }

    private void onTouchMove(MotionEvent ev) {
        // Classification happens once per gesture, so after X, Y or CLOSE is chosen, later moves
        // skip it.
        if (touchState != TOUCH_STATE_NONE) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical wins ties: if both axes pass the slop on the same move, the list scrolls.
        if (dy > touchSlop) {
            touchState = TOUCH_STATE_Y;
        } else if (dx > touchSlop && touchView != null) {
            touchState = TOUCH_STATE_X;
            // Keeps ancestors such as the pull-to-refresh container from taking over the sideways
            // drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // 取消列表自己的按下状态，避免触发行点击；
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onTouchMove(ev);
        }
        // Returning true sends this event and the rest of the gesture to onTouchEvent here instead
        // of to the children.
        if (touchState == TOUCH_STATE_X || touchState == TOUCH_STATE_CLOSE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Moves that arrive here because no child took the gesture still need classifying.
        if (action == MotionEvent.ACTION_MOVE) {
            onTouchMove(ev);
        }
        if (touchState == TOUCH_STATE_X || touchState == TOUCH_STATE_CLOSE) {
            // The down event already reached the row in onTouchDown, so it is not sent twice. The
            // X state is only set when touchView is non-null.
            if (touchState == TOUCH_STATE_X && action != MotionEvent.ACTION_DOWN) {
                touchView.onSwipe(ev);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The state ends with the gesture so the next down starts from NONE.
                touchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
