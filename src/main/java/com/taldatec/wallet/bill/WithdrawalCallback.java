/*
 * Handles the reply for a page of withdrawal bills. After decryption and parsing, a zero result
 * appends any items to the shared bill list and refreshes the adapter, while any other result
 * shows the server's message in the empty view.
 */
package com.taldatec.wallet.bill;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.SettleList;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class WithdrawalCallback extends HttpCallback {
    final BillListActivity activity;

    WithdrawalCallback(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        HttpClient.showError(activity, msg);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.logInfo("getWithdrawalData");
        activity.listView.onRefreshComplete();
        // An empty body changes nothing beyond stopping the spinner.
        if (!TextUtils.isEmpty(content)) {
            try {
                String result = CryptoManager.getInstance().decrypt(content);
                SettleList sl = ResponseParser.parseWithdrawalBills(result);
                if (sl.result == 0) {
                    if (sl.items != null && sl.items.size() > 0) {
                        activity.bills.addAll(sl.items);
                        activity.adapter.notifyDataSetChanged();
                    }
                } else {
                    activity.emptyView.setText(sl.desc);
                }
                // updateRange receives the total for both result codes, but it is skipped when
                // decrypting or parsing throws.
                activity.updateRange(sl.total);
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }

}
