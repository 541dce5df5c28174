/*
 * Handles the server reply to deleting a contact from ContactorListActivity. The body is decrypted
 * and parsed, and result 0 shows a toast and then refreshes the list through loadContactors. Any
 * other result shows a fixed failure toast rather than the server's desc, and decrypt or parse
 * errors go to HttpClient.showParseError.
 */
package com.taldatec.wallet.transfer;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

class ContactorDeleteCallback extends HttpCallback {
	final ContactorListActivity activity;

	ContactorDeleteCallback(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}

		try {
			String plainText = CryptoManager.getInstance().decrypt(response);

			BaseResult result = ResponseParser
					.parseBaseResult(plainText);
			if (result.result == 0) {
				ToastUtils.showToast(activity, "删除成功");

				activity.loadContactors();
			} else {
				ToastUtils.showToast(activity, "删除失败");
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			HttpClient.showParseError(activity);
		}
	}
}
