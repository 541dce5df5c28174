/*
 * Handles the reply to an SMS resend request. An empty body is ignored. Otherwise the body is
 * decrypted and parsed, and code 0 shows a success notice while any other code shows a toast with
 * the server's description.
 */
package com.taldatec.wallet.transfer;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

/**
 * Like TransferCallback, but a success only shows a message and stores nothing.
 */
class ResendSmsCallback extends HttpCallback {
	final TransferActivity activity;
	
	ResendSmsCallback(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		// An empty or null body shows nothing, not even an error.
		if(TextUtils.isEmpty(response)) {
			return;
		}
		
		try {
			String plainText = CryptoManager.getInstance().decrypt(response);
			
			BaseResult result = ResponseParser.parseBaseResult(plainText);
			if(result.result == 0) {
				HttpClient.showSuccess(activity);
			} else {
				ToastUtils.showToast(activity, result.desc);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			
			HttpClient.showParseError(activity);
		}
	}
}
