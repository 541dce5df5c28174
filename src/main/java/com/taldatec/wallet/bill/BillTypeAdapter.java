/*
 * Lists the bill types the activity offers, one row per entry in typeCodes, each showing the entry
 * at the same position in typeNames. Rows are plain TextViews built in code rather than inflated,
 * sized and padded in dp converted to pixels, and reused through a holder kept in the tag.
 * typeNames must be at least as long as typeCodes, because every position below the code count
 * indexes into it.
 */
package com.taldatec.wallet.bill;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.view.MoPasswordKeyboard;

class BillTypeAdapter extends BaseAdapter {
    final BillTypeListActivity activity;

    BillTypeAdapter(BillTypeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.typeCodes.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.typeCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BillTypeViewHolder viewHolder = null;
        if (convertView == null) {
            TextView label = new TextView(activity);
            view = label;
            label.setGravity(Gravity.CENTER_VERTICAL);
            // Only the left padding is replaced, with 35dp turned into pixels; the other three
            // sides keep their current values.
            label.setPadding(MoPasswordKeyboard.dpToPx(activity, 35.0f), label.getPaddingTop(),
                    label.getPaddingRight(), label.getPaddingBottom());
            label.setTextColor(activity.getResources().getColor(R.color.text_color_title));
            label.setTextSize(20);
            // AbsListView params are used because the row is a direct child of a list view; the
            // height is fixed at 50dp.
            label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    MoPasswordKeyboard.dpToPx(activity, 50.0f)));
            viewHolder = new BillTypeViewHolder(activity);
            viewHolder.label = label;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (BillTypeViewHolder) view.getTag();
        }
        viewHolder.label.setText(activity.typeNames[position]);
        return view;
    }

}
