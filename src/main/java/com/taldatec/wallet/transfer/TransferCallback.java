/*
 * Handles a TransferActivity reply whose success payload is a serial, stored as smsSerial. The
 * body is decrypted, logged in full and parsed as a ConfirmResult. Result 0 shows the success
 * notice and keeps detail; any other code shows the server's desc.
 */
package com.taldatec.wallet.transfer;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.ConfirmResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class TransferCallback extends HttpCallback {
	final TransferActivity activity;
	
	TransferCallback(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		// An empty body leaves smsSerial unchanged and shows nothing.
		if(TextUtils.isEmpty(response)) {
			return;
		}
		
		try {
			String plainText = CryptoManager.getInstance().decrypt(response);
			LogUtils.logInfo(plainText);

			ConfirmResult result = ResponseParser.parseInfoResult(plainText);
			if(result.result == 0) {
				HttpClient.showSuccess(activity);
				
				activity.smsSerial = result.detail;
			} else {
				ToastUtils.showToast(activity, result.desc);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			
			HttpClient.showParseError(activity);
		}
	}
}
