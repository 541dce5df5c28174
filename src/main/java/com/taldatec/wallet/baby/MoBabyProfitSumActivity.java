package com.taldatec.wallet.baby;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of profit records. Every refresh callback appends the next page; nothing ever clears
 * the list.
 */
public class MoBabyProfitSumActivity extends MoBabyUI implements PullToRefreshBase.OnRefreshListener2 {

    private TextView centerAmtView;

    PullToRefreshListView listView;

    private View emptyView;

    TextView emptyTextView;

    List profitList = new ArrayList();

    MoBabyProfitAdapter adapter;

    /**
     * Starts at 0. Each request asks for page + 1, so the first request asks for page 1; only
     * MoBabyProfitCallback moves it on, to the page that arrived.
     */
    int page;

    private void initViews() {

        centerAmtView = (TextView) contentView.findViewById(R.id.profit_sum_center_amt);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.profit_sum_pulllistview);

        emptyView = getLayoutInflater().inflate(R.layout.mo_baby_list_empty_view, null);

        emptyTextView = (TextView) emptyView.findViewById(R.id.mo_baby_list_empty_text);

        // The empty view's text is replaced by MoBabyProfitCallback with an error or a "no
        // records" message.
        listView.setEmptyView(emptyView);

        listView.setOnRefreshListener(this);

        adapter = new MoBabyProfitAdapter(this);

        listView.setAdapter(adapter);

        centerAmtView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBProfitSum)));

        requestProfit();

    }

    private void requestProfit() {

        Map param = new HashMap();
        param.put("merchNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        param.put("platformID", SessionManager.getInstance().getLoginResult().mInfo.platformID);
        // The counter advances only when the page arrives, so a retry asks for a failed page again.
        param.put("page", String.valueOf(page + 1));

        HttpClient.post(ApiConfig.BASE_URL + "mobb/profit/query", param, new MoBabyProfitCallback(this));

    }

    /**
     * Both pull hooks request the next page; neither resets page or the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestProfit();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestProfit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_profit_sum);

        setCenterTitleRes(R.string.title_activity_accumulated_income);

        initViews();
    }

}
