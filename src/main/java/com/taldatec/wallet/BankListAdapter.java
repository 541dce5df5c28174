/*
 * Shows BankListActivity.bankList in a list view. Each new row inflates bank_list_item once and
 * caches its icon and name views in a BankViewHolder tag. The list is read live from the activity,
 * so BankListCallback replaces it and then calls notifyDataSetChanged.
 */
package com.taldatec.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.util.ResourceUtils;

class BankListAdapter extends BaseAdapter {

    final BankListActivity activity;

    BankListAdapter(BankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return activity.bankList != null && activity.bankList.size() > 0 ? activity.bankList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the layout params of the item's root are
            // not taken from the list.
            convertView = activity.getLayoutInflater().inflate(R.layout.bank_list_item, null);
            holder = new BankViewHolder(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.bank_list_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.bank_list_item_text);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }
        MoBankData bankData = activity.bankList.get(position);
        holder.name.setText(bankData.name);
        // The icon comes from ResourceUtils.getMipmapId keyed by the bank's code, not by its
        // displayed name.
        int id = ResourceUtils.getMipmapId(activity, bankData.code);
        holder.icon.setImageResource(id);
        return convertView;
    }
}
