/*
 * Applies the bank list response to BankListActivity. In every case the pull-to-refresh spinner is
 * stopped first. On success the parsed list replaces bankList and the adapter is told to redraw,
 * and emptyView gets a message when there is nothing to show.
 */
package com.taldatec.wallet;

import android.text.TextUtils;

import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class BankListCallback extends HttpCallback {

    final BankListActivity activity;

    BankListCallback(BankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        HttpClient.showError(activity, errorMessage);
        activity.pullRefreshListView.onRefreshComplete();
        // The network error text goes into the empty view only when no earlier list exists; a list
        // loaded before stays visible.
        if (activity.bankList == null || activity.bankList.size() <= 0) {
            activity.emptyView.setText(activity.getResources().getString(R.string.net_work_broken));
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result) {
        activity.pullRefreshListView.onRefreshComplete();
        // An empty body leaves the current list and the empty text as they were.
        if (!TextUtils.isEmpty(result)) {
            try {
                activity.bankList = ResponseParser.parseBankList(result);
                LogUtils.logInfo(result);
                if (activity.bankList == null || activity.bankList.size() == 0) {
                    activity.emptyView.setText("当前没有银行数据");
                }
                activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                HttpClient.showParseError(activity);
            }
        }
    }
}
