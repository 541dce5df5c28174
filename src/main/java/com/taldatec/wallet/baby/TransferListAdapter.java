/*
 * Feeds the fragment's dataList of BillRecord items to a list view, with each row showing the
 * record's formatted time and amount. A row layout is inflated only when no recycled view is
 * offered, and its text views are cached in a TransferItemViewHolder stored as the view's tag.
 */
package com.taldatec.wallet.baby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.BillRecord;
import com.taldatec.wallet.util.NumberFormatUtils;

class TransferListAdapter extends BaseAdapter {

    final MoBabyTransferDetailsListFragment fragment;

    TransferListAdapter(MoBabyTransferDetailsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return (fragment.dataList != null && fragment.dataList.size() > 0) ? fragment.dataList.size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferItemViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the holder is built once here
        // and later calls fetch it back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(
                    R.layout.mo_baby_list_item_layout, null);
            viewHolder = new TransferItemViewHolder(fragment);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.mo_baby_list_item_date);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.mo_baby_list_item_amt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TransferItemViewHolder) convertView.getTag();
        }

        // Rows are filled on every call, since a recycled view still carries the previous record's
        // text.
        BillRecord record = (BillRecord) fragment.dataList.get(position);
        viewHolder.dateText.setText(MoBabyTransferDetailActivity.formatDate(record.time));
        viewHolder.amountText.setText(NumberFormatUtils.formatNumber(record.amount));
        return convertView;
    }

}
