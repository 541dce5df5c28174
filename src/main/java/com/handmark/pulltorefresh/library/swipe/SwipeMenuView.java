/*
 * Builds a row's menu as a horizontal strip of TextView buttons, one per SwipeMenuItem in menu
 * order, each sized and styled from its item. The view is its own click listener. While its layout
 * is open, it reports a click to the listener the adapter sets, using the button's child index as
 * the item index. The adapter sets position each time the row is bound.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 菜单视图：每个菜单项一个按钮，横向排列；
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private SwipeMenu menu;
    private SwipeMenuLayout layout;
    private OnMenuViewClickListener onMenuViewClickListener;
    private int position;

    public SwipeMenuView(SwipeMenu menu) {
        // Items are read once here, so items added to the menu afterwards get no button.
        super(menu.getContext());
        this.menu = menu;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (SwipeMenuItem item : items) {
            addItem(item);
        }
    }

    private void addItem(SwipeMenuItem item) {
        TextView title = new TextView(getContext());
        // Width comes from the item; height fills the menu's height.
        title.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        title.setBackground(item.getBackground());
        title.setGravity(Gravity.CENTER);
        title.setText(item.getTitle());
        title.setTextSize(item.getTitleSize());
        title.setTextColor(item.getTitleColor());
        title.setOnClickListener(this);
        addView(title);
    }

    @Override
    public void onClick(View v) {
        // 菜单打开时才响应点击；
        if (onMenuViewClickListener != null && layout.isOpen()) {
            // indexOfChild matches the item's index in getMenuItems because the buttons were added
            // in that order.
            onMenuViewClickListener.onMenuViewClick(this, menu, indexOfChild(v));
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void setOnMenuViewClickListener(OnMenuViewClickListener onMenuViewClickListener) {
        this.onMenuViewClickListener = onMenuViewClickListener;
    }
}
