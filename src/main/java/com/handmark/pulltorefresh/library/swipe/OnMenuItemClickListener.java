/*
 * Callback receiving the row position, its menu and the tapped item index.
 */
package com.handmark.pulltorefresh.library.swipe;

public interface OnMenuItemClickListener {

	/**
	 * item点击事件；
	 */
	void onMenuItemClick(int position, SwipeMenu menu,
			int index);

}
