/*
 * Handles the HTTP result for the area list screen by writing into the fields of the
 * AreaListActivity it was built with. Both outcomes stop the pull-to-refresh spinner. Success
 * decrypts the body, parses it into areaList and refreshes the adapter. A failure or an empty list
 * puts a message in emptyView.
 */
package com.taldatec.wallet;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class AreaListCallback extends HttpCallback{

    final AreaListActivity areaActivity;

    AreaListCallback(AreaListActivity areaActivity) {
        this.areaActivity = areaActivity;
    }

    @Override
    public void onFailure(String errorMsg) {
        LogUtils.logInfo("errorMsg:" + errorMsg);
        HttpClient.showError(areaActivity, errorMsg);
        areaActivity.pullRefreshListView.onRefreshComplete();

        // The network message goes into the empty view only when no list is held, so a failed
        // refresh keeps showing the list that was already loaded.
        if (null == areaActivity.areaList || areaActivity.areaList.size() <= 0) {
            areaActivity.emptyView.setText(areaActivity.getResources().getString(R.string.net_work_broken));
            areaActivity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String response) {
        areaActivity.pullRefreshListView.onRefreshComplete();
        LogUtils.logInfo(response);

        // An empty body is ignored once the spinner stops: areaList and the adapter stay as they
        // were.
        if (!TextUtils.isEmpty(response)) {
            try {
                String result = CryptoManager.getInstance().decrypt(response);
                areaActivity.areaList = ResponseParser.parseAreaList(result);

                if (null == areaActivity.areaList || areaActivity.areaList.size() == 0) {
                    areaActivity.emptyView.setText("当前没有地区数据");
                }

                areaActivity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                HttpClient.showParseError(areaActivity);
            }
        }
    }
}
