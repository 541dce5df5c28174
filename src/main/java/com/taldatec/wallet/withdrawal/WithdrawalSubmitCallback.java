/*
 * Turns the reply to a withdrawal request into feedback on WithdrawalActivity. On every outcome it
 * first dismisses the loading dialog that the activity opened. A non-empty reply is decrypted and
 * parsed into a BaseResult, and only a result code of 0 counts as success.
 */
package com.taldatec.wallet.withdrawal;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;

/**
 * Handles the reply to a withdrawal: success closes the screen, anything else shows the server's
 * desc.
 */
class WithdrawalSubmitCallback extends HttpCallback {
	/**
	 * The screen to report to and to close on success.
	 */
	final WithdrawalActivity activity;

	WithdrawalSubmitCallback(WithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		LoadingDialogManager.getInstance().dismiss();
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		LoadingDialogManager.getInstance().dismiss();
		// An empty reply gets its own error message and is never decrypted.
		if(TextUtils.isEmpty(response)) {
			HttpClient.showEmptyError(activity);
			return;
		}

		try {
			String plainText = CryptoManager.getInstance().decrypt(response);

			BaseResult result = ResponseParser.parseBaseResult(plainText);
			// Any non-zero code shows the server's desc text as it is.
			if(result.result == 0) {
				ToastUtils.showToast(activity, "提现成功");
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
