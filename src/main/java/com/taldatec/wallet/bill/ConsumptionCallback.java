/*
 * Handles the server reply for a page of consumption bills: the body is decrypted and parsed, and
 * on success the items are appended to the activity's shared bill list before the list is
 * refreshed. Either outcome ends the pull-to-refresh spinner.
 */
package com.taldatec.wallet.bill;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.AccountList;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class ConsumptionCallback extends HttpCallback {
    final BillListActivity activity;

    ConsumptionCallback(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        HttpClient.showError(activity, msg);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.logInfo("getConsumptionData");
        activity.listView.onRefreshComplete();
        // An empty body is ignored once the spinner stops, leaving the list and the range
        // untouched.
        if (!TextUtils.isEmpty(content)) {
            try {
                String result = CryptoManager.getInstance().decrypt(content);
                AccountList al = ResponseParser.parseConsumptionBills(result);
                if (al.result == 0) {
                    if (al.items != null && al.items.size() > 0) {
                        activity.bills.addAll(al.items);
                        activity.adapter.notifyDataSetChanged();
                    }
                } else {
                    activity.emptyView.setText(al.desc);
                }
                // The range is updated with the reported total whether the result code was zero or
                // not.
                activity.updateRange(al.total);
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }

}
