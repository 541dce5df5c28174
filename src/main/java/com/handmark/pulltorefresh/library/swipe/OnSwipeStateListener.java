/*
 * Callback taking the list position of a row whose menu opened or closed.
 */
package com.handmark.pulltorefresh.library.swipe;

//对外提供的menu状态监听
public interface OnSwipeStateListener {
    void onMenuOpen(int position);
    void onMenuClose(int position);
}
