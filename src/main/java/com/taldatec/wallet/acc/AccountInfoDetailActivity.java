/*
 * Shows the logged-in account's details in a pull-to-refresh list. initViews wires up the list, an
 * empty-state label and the adapter, then issues the first request. Each pull repeats the same
 * POST, and AccountInfoCallback handles the reply. setContentLayout must run before initViews
 * because the views are looked up inside contentView.
 */
package com.taldatec.wallet.acc;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.info.InfoItem;
import com.taldatec.wallet.manager.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户信息
 */
public class AccountInfoDetailActivity extends WalletUI implements PullToRefreshBase.OnRefreshListener {

	List<InfoItem> items;
	PullToRefreshListView listView;
	TextView emptyView;
	AccountInfoAdapter adapter;

	private void initViews() {
		listView = (PullToRefreshListView) contentView.findViewById(R.id.bank_list_pulllistview);
		listView.setOnRefreshListener(this);
		emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		// Shown while the list has no rows; AccountInfoCallback puts a failure's message here.
		emptyView.setText("数据加载中...");
		listView.setEmptyView(emptyView);

		adapter = new AccountInfoAdapter(this);
		// Set on the inner ListView, because the pull-to-refresh wrapper only hosts it.
		listView.getRefreshableView().setAdapter(adapter);
		loadUserInfo();
	}

	private void loadUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The only request parameter is accNo, read from the current session's login result.
		params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
		// Endpoint is BASE_URL plus get/userInfo; a refresh sends the identical request.
		HttpClient.post(ApiConfig.BASE_URL + "get/userInfo", params, new AccountInfoCallback(this));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadUserInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the bank list layout, so the same view ids apply.
		setContentLayout(R.layout.activity_bank_list);
		setCenterTitle("账户信息");
		initViews();
	}
}
