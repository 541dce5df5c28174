/*
 * Handles the encrypted reply to the account-info request for AccountInfoDetailActivity, writing
 * straight into that activity's listView, emptyView, items and adapter. Both outcomes end the
 * pull-to-refresh state first. A failure is reported through HttpClient.showError and also left as
 * text in the empty view. A success is decrypted and parsed, then either fills the list or shows a
 * message.
 */
package com.taldatec.wallet.acc;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.info.InfoItem;

import java.util.List;

class AccountInfoCallback extends HttpCallback{

	final AccountInfoDetailActivity activity;
	
	AccountInfoCallback(AccountInfoDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(String errorMsg) {
        // Ending the refresh before anything else means the refresh state also ends on the error
        // path.
        activity.listView.onRefreshComplete();
        
        HttpClient.showError(activity, errorMsg);
        activity.emptyView.setText(errorMsg);
		
	}

	@Override
	public void onSuccess(String responseString) {
		activity.listView.onRefreshComplete();
        // An empty body never reaches decryption; it gets a fixed message in the empty view.
        if (TextUtils.isEmpty(responseString)) {
            activity.emptyView.setText("获取用户信息失败");
        } else {
            try {
                // Decryption or parse failures land in the catch below and show the parse error.
                // So does a parsed list with no items, because list.get(0) then throws.
                List<InfoItem> list = ResponseParser.parseUserInfoItems(CryptoManager.getInstance().decrypt(responseString));
                // More than one item means real data, and pull-to-refresh is switched off. A
                // single item carries the server's message.
                if (list.size() > 1) {
                	activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                	activity.items = list;
                	activity.adapter.notifyDataSetChanged();
                } else {
                    activity.emptyView.setText(list.get(0).detail);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
	}

}
