/*
 * Handles the reply for a page of transfer bills. The body is decrypted and parsed, items are
 * appended to the activity's shared bill list, the adapter is notified, and the reported total is
 * passed to updateRange.
 */
package com.taldatec.wallet.bill;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.TradeList;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class TransferCallback extends HttpCallback {
    final BillListActivity activity;

    TransferCallback(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        HttpClient.showError(activity, msg);
        // Unlike the consumption and withdrawal callbacks, a request failure here also puts the
        // message in the empty view.
        activity.emptyView.setText(msg);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.logInfo("getTransferData");
        // The spinner stops before anything else, so it ends even for an empty body or a decrypt
        // failure.
        activity.listView.onRefreshComplete();
        if (!TextUtils.isEmpty(content)) {
            try {
                String result = CryptoManager.getInstance().decrypt(content);
                TradeList ta = ResponseParser.parseTransferBills(result);
                if (ta.result == 0) {
                    if (ta.items != null && ta.items.size() > 0) {
                        activity.bills.addAll(ta.items);
                        activity.adapter.notifyDataSetChanged();
                    }
                } else {
                    activity.emptyView.setText(ta.desc);
                }
                activity.updateRange(ta.total);
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }

}
