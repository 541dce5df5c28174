/*
 * Shows the activity's detail entries as rows of title and name, one inflated item layout per
 * entry, and rebinds recycled rows through a holder kept in the view tag. The list is read from
 * the activity on each call, so changes appear once the adapter is notified.
 */
package com.taldatec.wallet.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;

class TransactionDetailAdapter extends BaseAdapter{
    final TransactionDetailActivity activity;

    TransactionDetailAdapter(TransactionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return activity.details != null && activity.details.size() > 0 ? activity.details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TransactionDetailViewHolder holder = null;
        // Inflation happens only when no recycled view is offered; the two text views are looked
        // up once and cached.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.transaction_detail_list_item, null);
            holder = new TransactionDetailViewHolder(activity);
            holder.title = (TextView) view.findViewById(R.id.transaction_detail_item_title);
            holder.name = (TextView) view.findViewById(R.id.transaction_detail_item_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TransactionDetailViewHolder) view.getTag();
        }

        TransactionDetailItem item = activity.details.get(position);
        holder.title.setText(item.title);
        holder.name.setText(item.name);

        return view;
    }
}
