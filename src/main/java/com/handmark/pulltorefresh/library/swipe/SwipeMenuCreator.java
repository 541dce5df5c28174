/*
 * Callback that fills a SwipeMenu with items; SwipeMenuListView stores one through setMenuCreator.
 */
package com.handmark.pulltorefresh.library.swipe;

/**
 * 为每一行创建菜单项；
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
