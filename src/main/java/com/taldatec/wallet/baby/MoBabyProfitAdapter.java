/*
 * Adapter for the profit list that reads rows straight from the activity's profitList.
 * MoBabyProfitCallback adds records to that list and calls notifyDataSetChanged to show them. Each
 * row shows a BillDetail as a date and an amount.
 */
package com.taldatec.wallet.baby;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.BillDetail;
import com.taldatec.wallet.util.DateUtil;
import com.taldatec.wallet.util.NumberFormatUtils;

class MoBabyProfitAdapter extends BaseAdapter{

    final MoBabyProfitSumActivity activity;

    MoBabyProfitAdapter(MoBabyProfitSumActivity aty){
        this.activity = aty;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows its empty view rather than failing.
        return activity.profitList != null && activity.profitList.size() >0 ? activity.profitList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; the list view only asks for positions below getCount.
        return activity.profitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled. A row is inflated only when convertView is null, and its holder is
        // kept in the tag so later reuse skips the lookups.
        ProfitSumViewHolder holder = null;

        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.mo_baby_list_item_layout,null);
            holder = new ProfitSumViewHolder(activity);
            holder.titleText = (TextView) convertView.findViewById(R.id.mo_baby_list_item_date);
            holder.valueText = (TextView) convertView.findViewById(R.id.mo_baby_list_item_amt);
            convertView.setTag(holder);
        }else{
            holder = (ProfitSumViewHolder) convertView.getTag();
        }

        // profitList is a raw list cast row by row, so every entry added to it must be a
        // BillDetail or this throws ClassCastException.
        BillDetail bd = (BillDetail) activity.profitList.get(position);

        // time is read as a numeric timestamp for the date column. Long.valueOf throws if it is
        // null or not a number.
        holder.titleText.setText(DateUtil.formatDate(Long.valueOf(bd.time)));
        holder.valueText.setText(NumberFormatUtils.formatNumber(bd.amount));

        return convertView;
    }
}
