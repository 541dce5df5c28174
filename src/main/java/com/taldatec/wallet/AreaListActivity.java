/*
 * Lets the user pick an area from a pull-to-refresh list and returns it to the caller. onCreate
 * sets the layout before initViews, which reads contentView, wires the list and starts the first
 * load, and pull-to-refresh repeats the same request. The chosen item goes back through setResult
 * with RESULT_OK.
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
import com.taldatec.wallet.entity.MoAreaData;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class AreaListActivity extends WalletUI implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener {
	PullToRefreshListView pullRefreshListView;
	TextView emptyView;
	private ListView listView;
	AreaListAdapter adapter;
	List<MoAreaData> areaList;
	@Override
	protected boolean isLockExempt() {
		return true;
	}

	private void initViews() {
		pullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.bank_list_pulllistview);
		listView = pullRefreshListView.getRefreshableView();
		pullRefreshListView.setOnRefreshListener(this);
		emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("数据加载中...");
		// The empty view shows the loading text until the adapter has rows.
		pullRefreshListView.setEmptyView(emptyView);

		adapter = new AreaListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadAreas();
	}

	private void loadAreas() {
		HashMap keyValuesMap = new HashMap();
		// Posts an empty parameter map, and the callback is given this activity.
		HttpClient.request(ApiConfig.BASE_URL + "common/get/areaData" ,keyValuesMap , new AreaListCallback(this));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadAreas();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bank_list);
		setCenterTitleRes(R.string.title_activity_area_list);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LogUtils.logInfo("" + position);
		// Row 0 is skipped and later positions are shifted by one, so position 3 selects
		// areaList.get(2). areaList must hold data before such a click.
		if(position != 0){
			MoAreaData data = areaList.get(position-1);
			Intent intent =new Intent();
			intent.putExtra("MoAreaData",data);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
}
