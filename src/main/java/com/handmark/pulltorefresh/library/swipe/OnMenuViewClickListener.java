/*
 * Receives clicks on menu items with the view, menu and item index.
 */
package com.handmark.pulltorefresh.library.swipe;

//对外提供的点击事件监听
public interface OnMenuViewClickListener {
	void onMenuViewClick(SwipeMenuView view, SwipeMenu menu, int index);
}
