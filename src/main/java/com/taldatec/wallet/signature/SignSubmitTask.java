/*
 * Shows the outcome of submitting a signature. The loading dialog is dismissed first, and then the
 * result from ResultCheckTask decides the path. A Boolean means success, which finishes the
 * signature screen if it still exists, opens MainActivity and finishes this screen. Exceptions and
 * other results become a toast, using their message when one exists and a generic failure text
 * otherwise.
 */
package com.taldatec.wallet.signature;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.sdk.mpos.task.ResultCheckTask;
import com.taldatec.wallet.util.ToastUtils;

import mobo.ndk.MOpensslNetworkException;

class SignSubmitTask extends ResultCheckTask {
	final SignMobileActivity activity;
	
	SignSubmitTask(SignMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		LoadingDialogManager.getInstance().dismiss();
		
		super.onPostExecute(result);
		if (result instanceof Boolean) {
			ToastUtils.showToast(activity, "签名提交成功");
			
			// The earlier pay-mode screen, unless it is already gone.
			if (SignatureActivity.instance != null) {
				SignatureActivity.instance.finish();
			}
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} else if (result instanceof MOpensslNetworkException) {
			// Network errors show getMessage, while MoboPlusException results below show toString
			// instead.
			String message = ((MOpensslNetworkException) result).getMessage();
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showToast(activity, "签名提交失败");
			} else {
				ToastUtils.showToast(activity, message);
			}
		} else if (result instanceof MoboPlusException) {
			String message = result.toString();
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showToast(activity, "签名提交失败");
			} else {
				ToastUtils.showToast(activity, message);
			}
		} else if (result instanceof MOpensslNetworkException) {
			String message = ((MOpensslNetworkException)result).getLocalizedMessage();
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showToast(activity, "签名提交失败");
			} else {
				ToastUtils.showToast(activity, message);
			}
			
		} else {
			// Other exceptions (e.g. malformed response) fall back to the generic message
			String message = result instanceof String ? (String)result : null;
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showToast(activity, "签名提交失败");
			} else {
				ToastUtils.showToast(activity, message);
			}
		}
	}
}
