/*
 * Wraps a caller's ListAdapter so that each row becomes a SwipeMenuLayout holding the wrapped row
 * view plus a menu that the subclass fills in createMenu. Data, id, enablement and view-type
 * queries pass straight to the wrapped adapter, and only getView adds the wrapping. The adapter
 * registers itself as each menu view's click listener, so menu clicks reach its onMenuViewClick,
 * which subclasses must supply.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装原有的ListAdapter，每一行包成 内容+菜单 的SwipeMenuLayout；
 */
public abstract class BaseSwipeListAdapter implements WrapperListAdapter, OnMenuViewClickListener {
    private Context context;
    private ListAdapter adapter;

    public BaseSwipeListAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Called once per newly built row. Recycled rows keep the menu they were built with, so the
     * items cannot vary by position.
     */
    public abstract void createMenu(SwipeMenu menu);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // New row: the wrapped adapter inflates fresh content because convertView is null, and a
        // new SwipeMenu and SwipeMenuView are built around it.
        if (convertView == null) {
            View contentView = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu);
            menuView.setOnMenuViewClickListener(this);
            layout = new SwipeMenuLayout(contentView, menuView);
        } else {
            // 复用的行先收起菜单；
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenu();
            // Passes the existing content view as convertView and ignores the return value, so the
            // wrapped adapter must bind into the view it is given rather than return a new one.
            adapter.getView(position, layout.contentView, parent);
        }
        // Set on every call, for new and recycled rows alike, so a menu click reports the row's
        // current position.
        layout.menuView.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * View types pass through unchanged, so the list only hands back a recycled row of the same
     * wrapped type.
     */
    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
