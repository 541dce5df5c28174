/*
 * Lets the user pick a bank from a pull-to-refresh list and returns it to the caller. onCreate
 * sets the layout before initViews, which reads contentView, wires the list and sends the first
 * request, and pulling to refresh sends it again.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.RequestValues;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends WalletUI implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener {
	PullToRefreshListView pullRefreshListView;
	private ListView listView;
	TextView emptyView;
	BankListAdapter adapter;
	List<MoBankData> bankList;

	private void initViews() {
		pullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.bank_list_pulllistview);
		listView = pullRefreshListView.getRefreshableView();
		pullRefreshListView.setOnRefreshListener(this);
		emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("数据加载中...");
		// The empty view shows the loading text until the adapter has rows.
		pullRefreshListView.setEmptyView(emptyView);

		adapter = new BankListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadBanks();
	}

	private void loadBanks() {
		Map requestParams = new HashMap();
		// The only parameter is the method entry, posted to ApiConfig.BASE_URL itself.
		requestParams.put(CommonParams.METHOD,RequestValues.METHOD);
		HttpClient.request(ApiConfig.BASE_URL ,requestParams ,false, new BankListCallback(this));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadBanks();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bank_list);
		setCenterTitleRes(R.string.title_activity_bank_list);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LogUtils.logInfo("" + position);
		// Row 0 is skipped and later positions are shifted by one, so position 1 selects
		// bankList.get(0). bankList must hold data before such a click, or get fails.
		if(position != 0){
			MoBankData data = bankList.get(position-1);
			Intent intent =new Intent();
			// Sent back under the key MoBankData with RESULT_OK before finish closes the screen.
			intent.putExtra("MoBankData",data);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
}
