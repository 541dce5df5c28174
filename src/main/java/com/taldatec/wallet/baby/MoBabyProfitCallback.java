package com.taldatec.wallet.baby;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BillPage;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

/**
 * Handles one profit page. It calls onRefreshComplete on the list first on every path, then
 * appends records or shows a message in the empty view.
 */
class MoBabyProfitCallback extends HttpCallback {


    final MoBabyProfitSumActivity activity;

    MoBabyProfitCallback(MoBabyProfitSumActivity aty){
        this.activity = aty;
    }

    @Override
    public void onFailure(String errorState) {
        activity.listView.onRefreshComplete();

        HttpClient.showError(activity,errorState);

        activity.emptyTextView.setText(errorState);
    }

    @Override
    public void onSuccess(String text) {
        activity.listView.onRefreshComplete();

        if(TextUtils.isEmpty(text)){
            activity.emptyTextView.setText("请求数据失败");
            ToastUtils.showToast(activity, "请求数据失败");
        }else{

            try {

                BillPage billPage = ResponseParser.parseTradeBillPage(CryptoManager.getInstance().decrypt(text));

                if(billPage.result == 0){

                    if(billPage.records != null && billPage.records.size() > 0){
                        activity.profitList.addAll(billPage.records);
                        // Once any records exist, only PULL_FROM_END is allowed, so later requests
                        // add pages at the bottom.
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        activity.adapter.notifyDataSetChanged();
                    }else{
                        activity.emptyTextView.setText("暂无收益记录");
                    }


                    // page is overwritten with the response's current page and then compared with
                    // totalPages. Mode DISABLED stops further refresh callbacks.
                    activity.page = billPage.pageNo;

                    if(activity.page >= billPage.totalPages){
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                }else{

                    ToastUtils.showToast(activity, billPage.desc);
                    activity.emptyTextView.setText(billPage.desc);
                }

            } catch (Exception e) {
                // Parse errors are printed and toasted; the empty text stays as it was.
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }

        }
    }
}
