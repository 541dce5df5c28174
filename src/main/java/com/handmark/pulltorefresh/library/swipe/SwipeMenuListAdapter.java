/*
 * Connects the base swipe adapter's hooks to the owning SwipeMenuListView, reading its listener,
 * creator and touched row each time a hook fires. Null fields are skipped, so a list without a
 * listener or creator still works.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.content.Context;
import android.widget.ListAdapter;

/**
 *  把菜单的点击和创建传递给列表；
 */
class SwipeMenuListAdapter extends BaseSwipeListAdapter {
    final SwipeMenuListView listView;

    SwipeMenuListAdapter(SwipeMenuListView listView, Context context, ListAdapter listAdapter) {
        super(context, listAdapter);
        this.listView = listView;
    }

    /**
     * 处理菜单item点击；传递到ListView来处理具体点击事件；
     * @param view
     * @param menu
     * @param index
     */
    @Override
    public void onMenuViewClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if (listView.onMenuItemClickListener != null) {  //item具体点击传递到外层；
            listView.onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        // This runs after the outer listener, so that listener is called while the menu is still
        // open.
        if (listView.touchView != null) {  //item点击后关闭菜单；
            listView.touchView.closeMenu();
        }
    }

    @Override
    public void createMenu(SwipeMenu menu) {  //创建菜单传递出去；
        if (listView.menuCreator != null) {
            listView.menuCreator.create(menu);
        }
    }

}
