/*
 * Makes a swipe row's menu view as tall as its content view: on the first global layout pass it
 * copies the content height into the menu's FrameLayout params, then unregisters itself.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 布局高度监听器；
 */
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwipeMenuLayout layout;

    LayoutHeightListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.menuView.getLayoutParams();
        // 取消了监听，也就只设置一次高度；
        params.height = layout.contentView.getHeight();
        layout.menuView.setLayoutParams(layout.menuView.getLayoutParams());
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
