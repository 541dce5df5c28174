/*
 * Plugs a SwipeMenuListView into the pull-to-refresh base as a vertically refreshing list.
 * createRefreshableView builds the list, gives it the platform list id and adds a non-selectable
 * empty header before returning it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.swipe.SwipeMenuListView;

/**
 * 可下拉刷新的侧滑菜单列表；
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Fixed to vertical, and final, so subclasses cannot change the pull direction.
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
        lv.setId(android.R.id.list);
        // 与PullToRefreshListView一样在列表头部放一个头视图，数据行从位置1开始；
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
