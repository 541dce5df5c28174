/*
 * Shows one kind of bill history (transfer, consumption or withdrawal, picked by the conditionType
 * intent extra) as a list paged by pulling up, for a date range taken from the startDate and
 * endDate extras. onCreate reads the extras, builds the list and sends the first request.
 * loadBills dispatches on conditionType to one of three request builders, which post the current
 * startNum..endNum window to ApiConfig.BASE_URL and hand the reply to a type-specific callback
 * that holds this activity. updateRange moves that window forward and turns pulling off once the
 * total is reached, and a tapped row opens TransactionDetailActivity with its bill. Static helpers
 * map numeric codes to the labels for status and trade type.
 */
package com.taldatec.wallet.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.ConsumptionParams;
import com.taldatec.wallet.api.TransferParams;
import com.taldatec.wallet.api.WithdrawalParams;
import com.taldatec.wallet.entity.MoBaseBill;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易查询
 */
public class BillListActivity extends WalletUI implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;
    BillListAdapter adapter;
    TextView emptyView;
    /**
     * Holds the bills behind the rows that onItemClick looks up; row n maps to bills[n-1].
     */
    List<MoBaseBill> bills = new ArrayList<MoBaseBill>();
    private BillConditionType conditionType;
    private String startDate;
    private String endDate;

    /**
     * Paging window: startNum and endNum are 1-based inclusive row numbers, sent as START_NUM and
     * END_NUM, so the first request asks for rows 1 to 10. endNum starts equal to pageSize, so
     * changing pageSize also changes that first window.
     */
    private int pageSize = 10;
    private int startNum = 1;
    private int endNum = pageSize;
    private int totalCount;// 总条数

    /**
     * Returns the label for a trade type code; a code with no case, such as 7, a negative value or
     * anything above 11, gives an empty string.
     */
    public static String getTradeTypeName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = "充值";
                break;
            case 1:
                name = "一般支付";
                break;
            case 2:
                name = "充值退回";
                break;
            case 3:
                name = "退货";
                break;
            case 4:
                name = "转账";
                break;
            case 5:
                name = "交易取消";
                break;
            case 6:
                name = "担保支付";
                break;
            case 8:
                name = "批量支付";
                break;
            case 9:
                name = "商户充值";
                break;
            case 10:
                name = "收款";
                break;
            case 11:
                name = "充值支付";
                break;
        }
        return name;
    }

    /**
     * An unknown status code keeps the initial value, which is the same label as code 2.
     */
    public static String getTradeStatusName(int status) {
        String name = "交易失败";
        switch (status) {
            case 0:
                name = "未支付";
                break;
            case 1:
                name = "交易成功";
                break;
            case 2:
                name = "交易失败";
                break;
            case 3:
                name = "交易取消";
                break;
            case 4:
                name = "部分退款";
                break;
            case 5:
                name = "全额退款";
                break;
            case 6:
                name = "等待用户收货确认";
                break;
            case 7:
                name = "交易冲正";
                break;
            case 8:
                name = "审核通过";
                break;
            case 9:
                name = "退款处理中";
                break;
            case 10:
                name = "需要短信验证";
                break;
            case 11:
                name = "已过期";
                break;
        }
        return name;
    }

    /**
     * Codes 3, 4, 6 to 9 and any other unlisted value keep the default, which matches the label
     * for code 2.
     */
    public static String getProcessStatusName(int status) {
        String name = "处理失败";
        switch (status) {
            case 0:
                name = "未处理";
                break;
            case 1:
                name = "处理成功";
                break;
            case 2:
                name = "处理失败";
                break;
            case 5:
                name = "划款处理中";
                break;
            case 10:
                name = "需短信确认";
                break;
        }
        return name;
    }

    /**
     * Any code outside 0 to 5 keeps the default, which equals the label for code 3.
     */
    public static String getTransferStatusName(int status) {
        String name = "划款失败";
        switch (status) {
            case 0:
                name = "等待复核";
                break;
            case 1:
                name = "划款成功";
                break;
            case 2:
                name = "已撤消";
                break;
            case 3:
                name = "划款失败";
                break;
            case 4:
                name = "等待划款";
                break;
            case 5:
                name = "已划款";
                break;
        }
        return name;
    }

    /**
     * Picks a heading by billType; any other bill type yields an empty string.
     */
    String getBillTitle(MoBaseBill bill) {
        String title = "";

        if (MoBaseBill.BillType.Transfer == bill.billType) {
            title = "转账记录";
        } else if (MoBaseBill.BillType.Withdrawal == bill.billType) {
            title = "提现记录";
        } else if (MoBaseBill.BillType.Consumption == bill.billType) {
            title = "收支明细";
        }

        return title;
    }

    // Moves the requested range one page forward, capped at the total count.
    final void updateRange(int num) {
        // Worked example with pageSize 10 and a total of 25: the first call sees 25 > 10 and 15 >=
        // 10, so the window becomes 11..20; the second sees 25 > 20 but 15 < 20, so it becomes
        // 21..25; the third finds 25 not above 25, disables pulling and leaves the window at
        // 21..25.
        totalCount = num;

        if (totalCount > endNum) {
            // At least a full page remains past endNum, so both ends shift by pageSize.
            if (totalCount - pageSize >= endNum) {
                endNum += pageSize;
                startNum += pageSize;
            } else {
                // Only a partial page remains: startNum follows the old endNum and endNum lands
                // exactly on totalCount.
                startNum = endNum + 1;
                endNum += totalCount - endNum;
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        LogUtils.logInfo("endNum:" + endNum);
        LogUtils.logInfo("startNum:" + startNum);
        LogUtils.logInfo("totalNum:" + totalCount);
    }

    /**
     * Must run after conditionType is set, because the empty text reads its desc; onCreate keeps
     * that order. The list starts in PULL_FROM_END mode, so only onPullUpToRefresh fires.
     */
    private void initViews() {
        emptyView = new TextView(this);
        emptyView.setText("暂无" + conditionType.desc + "记录");
        emptyView.setGravity(Gravity.CENTER);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.bill_list_pulllistview);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);

        adapter = new BillListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Each branch sends the window as it stands. If conditionType matches none of the three types,
     * no request is made.
     */
    private void loadBills() {
        if (BillConditionType.Transfer == conditionType) {
            loadTransferBills();
        } else if (BillConditionType.Consumption == conditionType) {
            loadConsumptionBills();
        } else if (BillConditionType.Withdrawal == conditionType) {
            loadWithdrawalBills();
        }
    }

    private void loadConsumptionBills() {
        Map requestBody = new HashMap();
        requestBody.put(CommonParams.METHOD, ConsumptionParams.SERVICE_CODE);
        requestBody.put(ConsumptionParams.MOBILE_NO, SessionManager.getInstance().getMobileNo());

        requestBody.put(ConsumptionParams.START_NUM, String.valueOf(startNum));
        requestBody.put(ConsumptionParams.END_NUM, String.valueOf(endNum));

        requestBody.put(ConsumptionParams.START_DATE, startDate);
        requestBody.put(ConsumptionParams.END_DATE, endDate);

        // This reads the login result, so the session must hold a logged-in user before any load,
        // or the load throws here.
        requestBody.put(ConsumptionParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
        requestBody.put(ConsumptionParams.QUERY_TYPE, "1");

        LogUtils.logInfo(requestBody.toString());

        HttpClient.request(ApiConfig.BASE_URL, requestBody,
                new ConsumptionCallback(this));
    }

    private void loadTransferBills() {
        Map requestBody = new HashMap();
        requestBody.put(CommonParams.METHOD, TransferParams.SERVICE_CODE);
        requestBody.put(TransferParams.MOBILE_NO, SessionManager.getInstance().getMobileNo());
        requestBody.put(TransferParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);

        requestBody.put(TransferParams.START_NUM, String.valueOf(startNum));
        requestBody.put(TransferParams.END_NUM, String.valueOf(endNum));


        requestBody.put(TransferParams.START_DATE, startDate);
        requestBody.put(TransferParams.END_DATE, endDate);

        HttpClient.request(ApiConfig.BASE_URL, requestBody,
                new TransferCallback(this));
    }

    private void loadWithdrawalBills() {
        Map requestBody = new HashMap();
        requestBody.put(CommonParams.METHOD, WithdrawalParams.SERVICE_CODE);
        requestBody.put(WithdrawalParams.MOBILE_NO, SessionManager.getInstance().getMobileNo());
        requestBody.put(WithdrawalParams.START_NUM, String.valueOf(startNum));
        requestBody.put(WithdrawalParams.END_NUM, String.valueOf(endNum));
        requestBody.put(TransferParams.START_DATE, startDate);
        requestBody.put(TransferParams.END_DATE, endDate);
        HttpClient.request(ApiConfig.BASE_URL, requestBody,
                new WithdrawalCallback(this));
    }

    /**
     * Left empty because this class only ever sets the list to PULL_FROM_END or DISABLED, so a
     * pull down is never offered.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Do nothing
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests whatever window startNum..endNum currently holds; the window moves only when
        // updateRange runs.
        loadBills();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bill_list);

        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        LogUtils.logInfo("startDate:" + startDate);
        LogUtils.logInfo("endDate:" + endDate);

        // If the extra is absent, -1 goes to getTypeByValue; if that yields null, reading desc on
        // the next line throws.
        conditionType = BillConditionType.getTypeByValue(getIntent().getIntExtra("conditionType", -1));

        setCenterTitle(conditionType.desc + "查询");
        // The views are built before the first load, so listView already exists when updateRange
        // sets its mode.
        initViews();
        loadBills();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bill_list, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and every other position is shifted down by one to index bills.
        // So the list's first row is not a bill, and bills must hold the rows in the order they
        // are shown.
        if (0 != position) {
            Intent intent = new Intent(this, TransactionDetailActivity.class);
            // The bill travels as a Serializable extra under the key that
            // TransactionDetailActivity reads.
            intent.putExtra("MoBaseBill", bills.get(position - 1));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        if (item.getItemId() == R.id.action_bill_history_query) {
            // Opens BillConditionActivity with request code 11. onActivityResult here only passes
            // the result to super.
            this.startActivityForResult(new Intent(this, BillConditionActivity.class),
                    11);
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
