/*
 * Handles one page of the transfer history request for MoBabyTransferDetailsListFragment. Each
 * reply first ends the pull-to-refresh animation. A successful decrypted page is appended to the
 * fragment's dataList, the fragment's page counter is updated and the pull mode is chosen. Errors
 * go both to a toast or dialog and to the empty-list text.
 */
package com.taldatec.wallet.baby;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BillPageResult;
import com.taldatec.wallet.entity.BillRecord;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

import java.util.List;

class TransferListCallback extends HttpCallback {

    final MoBabyTransferDetailsListFragment fragment;

    TransferListCallback(MoBabyTransferDetailsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String error) {
        fragment.listView.onRefreshComplete();
        HttpClient.showError(fragment.activity, error);
        fragment.emptyTextView.setText(error);
    }

    @Override
    public void onSuccess(String rspData) {
        fragment.listView.onRefreshComplete();
        if (TextUtils.isEmpty(rspData)) {
            fragment.emptyTextView.setText("请求数据失败");
            ToastUtils.showToast(fragment.activity, "请求数据失败");
        } else {
            try {
                String data = CryptoManager.getInstance().decrypt(rspData);
                BillPageResult bpr = ResponseParser.parseTradeTypeBillPage(data);
                if (bpr.result == 0) {
                    List<BillRecord> records = bpr.records;
                    if (records != null && records.size() > 0) {
                        // Records are appended, not replaced, so the list grows page by page, and
                        // PULL_FROM_END turns on pulling at the bottom to load the next page.
                        fragment.dataList.addAll(records);
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.emptyTextView.setText(fragment.emptyHint());
                    }
                    // This check runs after the mode was set above, so it can override it: with
                    // pageNo 3 and totalPages 3 the pull is disabled, while pageNo 2 leaves
                    // loading more enabled.
                    fragment.page = bpr.pageNo;
                    if (fragment.page >= bpr.totalPages) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    ToastUtils.showToast(fragment.activity, bpr.desc);
                    fragment.emptyTextView.setText(bpr.desc);
                }
            } catch (Exception e) {
                // A parse failure shows the parse error dialog but leaves the empty-list text
                // unchanged.
                e.printStackTrace();
                HttpClient.showParseError(fragment.activity);
            }

        }
    }

}
