/*
 * Shows one bill passed in from BillListActivity. onCreate reads the serialized bill, initViews
 * finds the header views, and buildDetailRows fills the header and returns the label/value rows
 * for the bill's subtype. Transfer, withdrawal and consumption bills each get their own status
 * labels from BillListActivity, their own icon and their own set of rows. Loaded bitmaps are kept
 * in fields so onDestroy can recycle them.
 */
package com.taldatec.wallet.bill;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.util.Base64Utils;
import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.DateUtil;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.entity.MoBaseBill;
import com.taldatec.wallet.entity.MoConsumptionBill;
import com.taldatec.wallet.entity.MoTransferBill;
import com.taldatec.wallet.entity.MoWithdrawalBill;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情
 */
public class TransactionDetailActivity extends WalletUI {

    private View orderItemView;
    private TextView orderNoView, weekView, billTimeView, amountView, statusView;
    private ImageView channelIconView;
    private TextView typeTextView;
    private ImageView typeIconView;
    private Bitmap channelBitmap;
    private Bitmap consumptionIconBitmap;
    private Bitmap transferIconBitmap;
    private Bitmap withdrawalIconBitmap;

    private ListView detailList;
    private TransactionDetailAdapter detailAdapter;
    List<TransactionDetailItem> details;
    private MoBaseBill bill;

    /**
     * Must run after the header views are found, since it writes into them before building rows.
     * Week, amount and time are set for every bill; a bill of any other subclass gets an empty
     * list and leaves order number, status and type as the layout has them.
     */
    private List buildDetailRows(MoBaseBill bill) {
        weekView.setText(DateUtil.getWeek(bill.time));
        amountView.setText(NumberFormatUtils.formatNumber(bill.settAmt));
        billTimeView.setText(bill.time);

        List rows = new ArrayList();

        if (bill instanceof MoTransferBill) {
            MoTransferBill tb = (MoTransferBill) bill;
            // String.valueOf turns batchNo into text whatever its type; transfers show the batch
            // number in the slot where consumptions show orderNo.
            orderNoView.setText(String.valueOf(tb.batchNo));
            statusView.setText(BillListActivity.getTransferStatusName(tb.status));
            // Each branch loads only its own icon into its own field, so at most one of the three
            // type icons is set; onDestroy passes all three to the recycler.
            transferIconBitmap = BitmapLoader.createBitmap(BitmapLoader.loadResource(this, R.mipmap.main_menu_transfer_icon));
            typeIconView.setImageBitmap(transferIconBitmap);
            typeTextView.setText("转账");

            rows.add(new TransactionDetailItem(this, " 商户简称", tb.shortName));
            rows.add(new TransactionDetailItem(this, "收款方银行名称", tb.bankName));
            rows.add(new TransactionDetailItem(this, "收款方银行户名", tb.bankAccName));
            rows.add(new TransactionDetailItem(this, "收款方银行卡号", tb.bankAccNo));
            rows.add(new TransactionDetailItem(this, "申请操作员名称", tb.applyName));
            // ResponseParser has already decoded the trade summary.
            rows.add(new TransactionDetailItem(this, "交易摘要", tb.tradeSummary));
            rows.add(new TransactionDetailItem(this, "复核时间", tb.auditTime));
            rows.add(new TransactionDetailItem(this, "手续费", NumberFormatUtils.formatNumber(tb.merchFee)));
        } else if (bill instanceof MoWithdrawalBill) {
            MoWithdrawalBill wb = (MoWithdrawalBill) bill;

            // Withdrawals have no order number, so the whole order row is hidden instead of
            // filled.
            orderItemView.setVisibility(View.GONE);
            // Withdrawal status uses the labels for process status, not the transfer ones.
            statusView.setText(BillListActivity.getProcessStatusName(wb.status));
            withdrawalIconBitmap = BitmapLoader.createBitmap(BitmapLoader.loadResource(this, R.mipmap.main_menu_withdrawal_icon));
            typeIconView.setImageBitmap(withdrawalIconBitmap);
            typeTextView.setText("提现");

            rows.add(new TransactionDetailItem(this, " 商户简称", wb.shortName));
            rows.add(new TransactionDetailItem(this, "申请操作用户名", wb.operName));
            rows.add(new TransactionDetailItem(this, "划款时间", wb.dealTime));
            rows.add(new TransactionDetailItem(this, "结算日期", wb.settTime));
        } else if (bill instanceof MoConsumptionBill) {
            MoConsumptionBill cb = (MoConsumptionBill) bill;

            orderNoView.setText(cb.orderNo);
            statusView.setText(BillListActivity.getTradeStatusName(cb.status));
            consumptionIconBitmap = BitmapLoader.createBitmap(BitmapLoader.loadResource(this, R.mipmap.main_menu_consumption_icon));
            typeIconView.setImageBitmap(consumptionIconBitmap);
            typeTextView.setText("交易");

            rows.add(new TransactionDetailItem(this, " 商户简称", cb.shortName));
            rows.add(new TransactionDetailItem(this, "商户交易日期", cb.tradeDate));
            rows.add(new TransactionDetailItem(this, "系统账务日期", cb.accDate));
            // Unlike the transfer summary, this summary is decoded from Base64 here.
            rows.add(new TransactionDetailItem(this, "交易摘要", Base64Utils.decodeToString(cb.tradeSummer)));
            rows.add(new TransactionDetailItem(this, "订单支付日期", cb.payDate));
            rows.add(new TransactionDetailItem(this, "手续费", NumberFormatUtils.formatNumber(cb.merchFee)));
            rows.add(new TransactionDetailItem(this, "交易类型", BillListActivity.getTradeTypeName(cb.type)));
        }

        return rows;
    }

    private void initViews() {
        orderItemView = contentView.findViewById(R.id.transaction_detail_order_item);
        orderNoView = (TextView) contentView.findViewById(R.id.transaction_detail_order_no);
        weekView = (TextView) contentView.findViewById(R.id.transaction_detail_week);
        billTimeView = (TextView) contentView.findViewById(R.id.transaction_detail_bill_time);
        amountView = (TextView) contentView.findViewById(R.id.transaction_detail_bill_amt);
        statusView = (TextView) contentView.findViewById(R.id.transaction_detail_bill_status);
        typeTextView = (TextView) contentView.findViewById(R.id.transaction_detail_bill_type_text);
        typeIconView = (ImageView) contentView.findViewById(R.id.transaction_detail_bill_type_icon);
        channelIconView = (ImageView) contentView.findViewById(R.id.transaction_detail_channel_icon);
        // The channel icon is the launcher image for every bill.
        channelBitmap = BitmapLoader.createBitmap(BitmapLoader.loadResource(this, R.mipmap.ic_launcher));
        channelIconView.setImageBitmap(channelBitmap);

        detailList = (ListView) contentView.findViewById(R.id.transaction_detail_listview);
        detailAdapter = new TransactionDetailAdapter(this);
        // details is filled before the adapter is attached. The adapter receives only the
        // activity, and details is package-visible.
        details = buildDetailRows(bill);
        detailList.setAdapter(detailAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_transaction_detail);
        setCenterTitleRes(R.string.title_activity_transaction_detail);

        // This extra is put by BillListActivity.onItemClick. It must be read before
        // initViews, because buildDetailRows reads bill.time, and a missing extra fails
        // there.
        bill = (MoBaseBill) getIntent().getSerializableExtra("MoBaseBill");

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Passes each of the four bitmap fields to BitmapRecycler before super.onDestroy;
        // System.gc then asks the runtime to collect.
        BitmapRecycler.recycleBitmap(channelBitmap);
        BitmapRecycler.recycleBitmap(withdrawalIconBitmap);
        BitmapRecycler.recycleBitmap(transferIconBitmap);
        BitmapRecycler.recycleBitmap(consumptionIconBitmap);
        
        System.gc();
        super.onDestroy();
    }
}
