/*
 * Turns the activity's shared bills list into list view rows, one inflated item layout per bill,
 * and reuses recycled rows through a holder stored in the view tag. A row shows a section header
 * when its bill type differs from the row above, so bills grouped by type get one header per run.
 * The row body is filled by casting the bill to the subclass that matches its type and building
 * labelled text, with status and trade type names looked up through static helpers on the
 * activity. The adapter reads the activity's list on every call, so whoever changes that list must
 * call notifyDataSetChanged.
 */
package com.taldatec.wallet.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.MoBaseBill;
import com.taldatec.wallet.entity.MoBaseBill.BillType;
import com.taldatec.wallet.entity.MoConsumptionBill;
import com.taldatec.wallet.entity.MoTransferBill;
import com.taldatec.wallet.entity.MoWithdrawalBill;
import com.taldatec.wallet.util.NumberFormatUtils;

class BillListAdapter extends BaseAdapter {
    final BillListActivity activity;
    /**
     * Taken once from the activity at construction and reused for every new row.
     */
    LayoutInflater inflater;

    public BillListAdapter(BillListActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list view can show its empty
        // state before any page has loaded.
        return activity.bills != null && activity.bills.size() > 0 ? activity.bills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes straight into the activity's list; positions come from the list view and stay
        // below getCount.
        return activity.bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BillViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; the holder caches each child
        // lookup so later binds skip findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.bill_list_item_view, null);
            viewHolder = new BillViewHolder(activity);
            viewHolder.headView = view.findViewById(R.id.bill_list_item_head_view);
            viewHolder.headTitle = (TextView) view.findViewById(R.id.bill_list_item_head_title);
            viewHolder.orderText = (TextView) view.findViewById(R.id.bill_list_item_order_text);
            viewHolder.timeText = (TextView) view.findViewById(R.id.bill_list_item_time_text);
            viewHolder.typeText = (TextView) view.findViewById(R.id.bill_list_item_type_text);
            viewHolder.amtText = (TextView) view.findViewById(R.id.bill_list_item_amt_text);
            viewHolder.statusText = (TextView) view.findViewById(R.id.bill_list_item_status_text);
            // The holder is kept as the tag, which is where the else branch reads it back from a
            // recycled view.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (BillViewHolder) convertView.getTag();
        }

        MoBaseBill bill = activity.bills.get(position);
        // A header shows for the first row and wherever the type changes from the row above. For
        // types Transfer, Transfer, Consumption, rows 0 and 2 show headers and row 1 hides it.
        // Visibility is set on every path because a recycled row may carry the previous row's
        // state.
        if (position == 0) {
            viewHolder.headView.setVisibility(View.VISIBLE);
            viewHolder.headTitle.setText(activity.getBillTitle(bill));
        } else if (activity.bills.get(position - 1).billType != bill.billType) {
            viewHolder.headView.setVisibility(View.VISIBLE);
            viewHolder.headTitle.setText(activity.getBillTitle(bill));
        } else {
            viewHolder.headView.setVisibility(View.GONE);
        }

        // Each branch resets every field's visibility before filling it, since a recycled view may
        // come from a withdrawal row whose amount field was hidden.
        if (bill.billType == BillType.Transfer) {
            viewHolder.orderText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.typeText.setVisibility(View.VISIBLE);
            viewHolder.amtText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            MoTransferBill tb = (MoTransferBill) bill;
            viewHolder.orderText.setText("订单编号：" + tb.batchNo);
            viewHolder.timeText.setText("交易时间：" + tb.time);
            viewHolder.typeText.setText("业务类型：转账");
            viewHolder.amtText.setText("金额：" + NumberFormatUtils.formatNumber(tb.settAmt));
            viewHolder.statusText.setText("状态：" + BillListActivity.getTransferStatusName(tb.status));
        } else if (bill.billType == BillType.Consumption) {
            viewHolder.orderText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.typeText.setVisibility(View.VISIBLE);
            viewHolder.amtText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            MoConsumptionBill cb = (MoConsumptionBill) bill;
            viewHolder.orderText.setText("订单编号：" + cb.orderNo);
            viewHolder.timeText.setText("交易时间：" + cb.time);
            viewHolder.typeText.setText("业务类型：" + BillListActivity.getTradeTypeName(cb.type));
            viewHolder.amtText.setText("金额：" + NumberFormatUtils.formatNumber(cb.settAmt));
            viewHolder.statusText.setText("状态：" + BillListActivity.getTradeStatusName(cb.status));
        } else if (bill.billType == BillType.Withdrawal) {
            viewHolder.orderText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.typeText.setVisibility(View.VISIBLE);
            // Withdrawal rows hide the amount field with INVISIBLE, which keeps its space in the
            // layout, and show the amount in the first field instead.
            viewHolder.amtText.setVisibility(View.INVISIBLE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            MoWithdrawalBill wb = (MoWithdrawalBill) bill;
            viewHolder.orderText.setText("订单金额：" + NumberFormatUtils.formatNumber(wb.settAmt));
            viewHolder.timeText.setText("交易时间：" + wb.time);
            viewHolder.typeText.setText("业务类型：提现");
            viewHolder.statusText.setText("状态：" + BillListActivity.getProcessStatusName(wb.status));
        }
        return view;
    }

}
