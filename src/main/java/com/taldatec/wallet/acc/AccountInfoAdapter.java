/*
 * Binds the activity's items list of InfoItem entries to list rows, reading the list from the
 * activity on every call rather than keeping a copy. Each row shows an item's title and detail,
 * plus a divider line that is hidden only on the last row.
 */
package com.taldatec.wallet.acc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.info.InfoItem;

class AccountInfoAdapter extends BaseAdapter {
    final AccountInfoDetailActivity activity;
    AccountInfoAdapter(AccountInfoDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null items list gives zero rows instead of throwing.
        return activity.items != null && activity.items.size() > 0 ? activity.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in. Otherwise the ViewHolder
        // stored as the view's tag supplies the three child views, so findViewById is not
        // repeated.
        if (convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.account_info_list_item_view,null);
            viewHolder = new ViewHolder(activity);
            viewHolder.titleText = (TextView)convertView.findViewById(R.id.account_info_detail_list_item_title);
            viewHolder.detailText = (TextView)convertView.findViewById(R.id.account_info_detail_list_item_detail);
            viewHolder.lineView = convertView.findViewById(R.id.account_info_detail_list_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        InfoItem item = activity.items.get(position);
        viewHolder.titleText.setText(item.title);
        viewHolder.detailText.setText(item.detail);
        // For example, with 3 items, positions 0 and 1 show the line and position 2 hides it. Both
        // branches are needed because a recycled row may still carry the visibility from its
        // previous position.
        if (position == activity.items.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
