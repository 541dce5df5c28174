/*
 * Handles the reply for one page of transaction records. The body is decrypted and parsed, new
 * records are appended to the shared list, and the page number is taken from the server. The
 * pull-to-refresh mode is then set so further pages can load only while more remain. A non-zero
 * result code shows the server's message both as a toast and in the empty view.
 */
package com.taldatec.wallet.bill;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.MoBillDatas;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class FlowingDataCallback extends HttpCallback {
    final TransicationFlowingActivity activity;

    FlowingDataCallback(TransicationFlowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        activity.listView.onRefreshComplete();
        HttpClient.showError(activity, msg);
    }

    @Override
    public void onSuccess(String content) {
        // The spinner stops first, so it ends even when the body is empty or decrypting throws.
        activity.listView.onRefreshComplete();
        if (!TextUtils.isEmpty(content)) {
            try {
                String plainText = CryptoManager.getInstance().decrypt(content);
                MoBillDatas data = ResponseParser.parseBillDatas(plainText);

                if (data.result == 0) {
                    if (data.bills != null && data.bills.size() > 0) {
                        activity.records.addAll(data.bills);
                        // This mode can be overwritten just below. The final mode depends on
                        // totalPages and page.
                        activity.listView.setMode(Mode.PULL_FROM_END);
                        activity.adapter.notifyDataSetChanged();
                    }
                    // page takes the server's current page and replaces any earlier value.
                    activity.page = data.pageNo;
                    // Pulling is disabled once totalPages is at most page. Otherwise an empty list
                    // allows pulling both ways and a non-empty one only from the end.
                    if (data.totalPages <= activity.page) {
                        activity.listView.setMode(Mode.DISABLED);
                    } else {
                        // This checks the whole list, not just this page, so an empty page after
                        // earlier pages still keeps PULL_FROM_END. For totalPages 5, pageNo 2 and
                        // ten stored records, the mode is PULL_FROM_END.
                        if (activity.records != null && activity.records.size() > 0) {
                            LogUtils.logInfo("PULL_FROM_END");
                            activity.listView.setMode(Mode.PULL_FROM_END);
                        } else {
                            LogUtils.logInfo("BOTH");
                            activity.listView.setMode(Mode.BOTH);
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, data.desc);
                    activity.emptyView.setText(data.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showNetworkError(activity);
            }
        }
    }
}
