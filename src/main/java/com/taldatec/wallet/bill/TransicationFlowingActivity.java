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
import com.taldatec.wallet.entity.MoBillDatas.MoBill;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易流水
 */
public class TransicationFlowingActivity extends WalletUI implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;
    FlowingAdapter adapter;
    TextView emptyView;
    List<MoBill> records = new ArrayList<MoBill>();
    boolean timeOnly = false;
    private int fundType = 0;
    private String fundTypeName = "全部";

    /**
     * Incremented before each request, so the first request sends page 1. A newly picked fund type
     * and a pull down reset it; otherwise every request asks for the next page.
     */
    int page = 0;

    /**
     * Takes characters 5 and 6, which is the MM part of a yyyy-MM-dd value. Strings shorter than 7
     * characters throw StringIndexOutOfBoundsException.
     */
    String getMonth(String date) {
        return date.substring(5, 7);
    }

    /**
     * With timeOnly true, this returns the second space-separated token and throws if the string has
     * no space. Otherwise it only swaps dashes for slashes: yyyy-MM-dd becomes yyyy/MM/dd.
     */
    String formatDate(String date, boolean timeOnly) {
        if (timeOnly) {
            String[] items = date.split(" ");
            return items[1];
        } else {
            return date.replace("-", "/");
        }
    }


    private void initViews() {
        emptyView = new TextView(this);
        emptyView.setText("暂无交易流水记录");
        emptyView.setGravity(Gravity.CENTER);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.bill_list_pulllistview);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        adapter = new FlowingAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadPage() {
        Map requestBody = new HashMap();
        requestBody.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        requestBody.put("page", String.valueOf(++page));
        LogUtils.logInfo("currentPage:" + page);
        // The code picked in BillTypeListActivity, 0 ("全部") at first. The empty dates go out as
        // empty strings.
        requestBody.put("fundType", String.valueOf(fundType));
        requestBody.put("startDate", "");
        requestBody.put("endDate", "");

        HttpClient.request(ApiConfig.BASE_URL + "mpos/merchaccount/accDetail",
                requestBody,
                new FlowingDataCallback(this));
    }

    /**
     * A pull down reloads the list from its first page; a pull up fetches the next page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        records.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LogUtils.logInfo("onPullUpToRefresh");
        loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo("onActivityResult--");
        if (resultCode == RESULT_OK) {
            fundType = data.getIntExtra("fundType", 0);
            fundTypeName = data.getStringExtra("fundTypeName");
            onPullDownToRefresh(listView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bill_list);
        setCenterTitleRes(R.string.title_activity_transaction_flowing);
        initViews();
        loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bill_list, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        if (item.getItemId() == R.id.action_bill_history_query) {
            this.startActivityForResult(new Intent(this, BillTypeListActivity.class),
                    11);
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
