/*
 * Binds the activity's shared records list to transaction flow rows, each showing time, fund type
 * name, formatted amount and an icon chosen by fund type code. A month header appears on a row
 * only when its month differs from the row above, so records in time order get one header per
 * month. Three icon bitmaps are decoded once in the constructor and shared by all rows, so they
 * are not loaded again on each bind.
 */
package com.taldatec.wallet.bill;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.MoBillDatas.MoBill;
import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

class FlowingAdapter extends BaseAdapter {
    final TransicationFlowingActivity activity;
    /**
     * Holds the transfer, withdrawal and consumption bitmaps at indexes 0, 1 and 2; getView relies
     * on this order.
     */
    List icons;

    public FlowingAdapter(TransicationFlowingActivity activity) {
        icons= new ArrayList();
        this.activity = activity;
        Drawable dTransfer = BitmapLoader.getDrawable(activity, R.mipmap.main_menu_transfer_icon);
        Bitmap transfer = BitmapLoader.drawableToBitmap(dTransfer);
        Drawable dWithdrawal = BitmapLoader.getDrawable(activity, R.mipmap.main_menu_withdrawal_icon);
        Bitmap withdrawal = BitmapLoader.drawableToBitmap(dWithdrawal);
        Drawable dConsumption = BitmapLoader.getDrawable(activity, R.mipmap.main_menu_consumption_icon);
        Bitmap consumption = BitmapLoader.drawableToBitmap(dConsumption);
        icons.add(transfer);
        icons.add(withdrawal);
        icons.add(consumption);


    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return activity.records != null && activity.records.size() > 0 ? activity.records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FlowingViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent, after which the holder caches the five child views.
            view = inflater.inflate(R.layout.transaction_flowing_list_item_view, null);
            holder = new FlowingViewHolder(activity);
            holder.icon = (ImageView) view.findViewById(R.id.bill_list_item_icon);
            holder.title = (TextView) view.findViewById(R.id.bill_list_item_head_title);
            holder.time = (TextView) view.findViewById(R.id.bill_list_item_time);
            holder.type = (TextView) view.findViewById(R.id.bill_list_item_type);
            holder.amount = (TextView) view.findViewById(R.id.bill_list_item_amt);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FlowingViewHolder) convertView.getTag();
        }

        MoBill bill = activity.records.get(position);
        // This record's month string is compared with the previous record's, and equal strings
        // hide the header. Months 3, 3, 4 give headers on rows 0 and 2 only. Visibility is set on
        // every path because the row may be recycled.
        String month = activity.getMonth(bill.TRADETIME);
        if (position == 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(month + "月");
        } else {
            MoBill prev = activity.records.get(position - 1);
            String prevMonth = activity.getMonth(prev.TRADETIME);
            if (!TextUtils.equals(month, prevMonth)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(month + "月");
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }
        holder.time.setText(activity.formatDate(bill.TRADETIME,activity.timeOnly));
        holder.type.setText(bill.FUNDTYPE_NAME);
        holder.amount.setText(NumberFormatUtils.formatNumber(bill.TRADEAMT));
        // Codes 1, 16 and 8 select indexes 2, 0 and 1; any other code falls back to the
        // consumption bitmap at index 2.
        if (bill.FUNDTYPE == 1) {//消费
            holder.icon.setImageBitmap((Bitmap) icons.get(2));
        }
        else if (bill.FUNDTYPE == 16) {//转账
            holder.icon.setImageBitmap((Bitmap) icons.get(0));
        }
        else if (bill.FUNDTYPE == 8) {//提现
            holder.icon.setImageBitmap((Bitmap) icons.get(1));
        }else{
            holder.icon.setImageBitmap((Bitmap) icons.get(2));
        }

        return view;
    }
}
