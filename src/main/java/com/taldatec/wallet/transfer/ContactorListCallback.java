/*
 * Receives the contact list for ContactorListActivity and writes it straight into the activity's
 * contactors field, which ContactorAdapter reads. Both outcomes first stop the pull-to-refresh
 * indicator, so a failed request does not leave it spinning.
 */
package com.taldatec.wallet.transfer;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class ContactorListCallback extends HttpCallback {
	final ContactorListActivity activity;

	ContactorListCallback(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		activity.contactorListView.onRefreshComplete();
		HttpClient.showError(activity, msg);

		// On failure, a list that was already loaded stays on screen; the network-broken text
		// replaces the empty view only when there is nothing to show.
		if(activity.contactors == null || activity.contactors.size() <= 0) {
			activity.emptyView.setText(activity.getResources().getString(R.string.net_work_broken));
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(String response) {
		activity.contactorListView.onRefreshComplete();

		try {
			String plainText = CryptoManager.getInstance().decrypt(response);
			// Card numbers reach the log with only their last four digits.
			LogUtils.logInfo(plainText.replaceAll("\\d(?=\\d{4})", "*"));

			activity.contactors = ResponseParser.parseContactors(plainText);
			// A null or empty parse result swaps in the no-contacts message, and the adapter is
			// notified in either case.
			if(activity.contactors == null || activity.contactors.size() == 0) {
				activity.emptyView.setText("您暂时还没有联系人信息");
			}
			activity.adapter.notifyDataSetChanged();
		} catch(Exception ex) {
			ex.printStackTrace();

			HttpClient.showParseError(activity);
		}
	}
}
