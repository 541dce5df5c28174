/*
 * Shows AreaListActivity.areaList in a list view, one row per entry. Each row is a plain TextView
 * built in code the first time it is needed and then reused. An AreaViewHolder stored as the row's
 * tag lets a reused row reach its label without a lookup. The adapter keeps no copy of the list,
 * so the activity must call notifyDataSetChanged after it replaces areaList.
 */
package com.taldatec.wallet;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.entity.MoAreaData;
import com.taldatec.wallet.view.MoPasswordKeyboard;
import com.taldatec.wallet.util.LogUtils;

class AreaListAdapter extends BaseAdapter {

    final AreaListActivity activity;

    AreaListAdapter(AreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the view stays blank until data
        // arrives.
        return activity.areaList != null && activity.areaList.size() > 0 ? activity.areaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            LogUtils.logInfo("getView");
            convertView = new TextView(activity);
            TextView textView = (TextView) convertView;
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Only the left padding changes, to 35 dp converted to pixels; the other sides keep
            // their current values.
            textView.setPadding(MoPasswordKeyboard.dpToPx(activity, 35.0F), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            textView.setTextColor(activity.getResources().getColor(R.color.text_color_title));
            textView.setTextSize(20);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MoPasswordKeyboard.dpToPx(activity, 50.0F)));
            holder = new AreaViewHolder(activity);
            holder.label = textView;
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        MoAreaData areaData = activity.areaList.get(position);
        holder.label.setText(areaData.name);
        return convertView;
    }
}
