/*
 * Handles the server reply to editing a contact, in the same way as ContactorAddCallback. The
 * decrypted body is parsed into a BaseResult. Result 0 shows a toast, sets RESULT_OK and finishes
 * ContactorAddActivity; any other code shows the server's desc and leaves the form open.
 */
package com.taldatec.wallet.transfer;

import android.app.Activity;
import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

class ContactorEditCallback extends HttpCallback {
	final ContactorAddActivity activity;

	ContactorEditCallback(ContactorAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		// An empty body returns without any message or change to the screen.
		if(TextUtils.isEmpty(response)) {
			return;
		}

		try {
			String plainText = CryptoManager.getInstance().decrypt(response);
			
			BaseResult result = ResponseParser.parseBaseResult(plainText);
			if(result.result == 0) {
				ToastUtils.showToast(activity, "修改成功");
				
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				ToastUtils.showToast(activity, result.desc);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			
			HttpClient.showParseError(activity);
		}
	}
}
