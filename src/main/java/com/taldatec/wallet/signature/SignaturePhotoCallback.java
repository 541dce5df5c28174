/*
 * Receives the signature upload result. On success the URL is stored under key 12 and
 * submitAccountInfo runs, with the loading dialog still showing. On error the dialog is dismissed
 * and a toast shows the error text.
 */
package com.taldatec.wallet.signature;

import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.manager.UploadListener;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class SignaturePhotoCallback implements UploadListener {
	final SignatureActivity activity;
	
	SignaturePhotoCallback(SignatureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String uploadedUrl) {
		LogUtils.logInfo("signaturePhotoUploadResult-success");
		// Must come before submitAccountInfo, which reads this key as signFile.
		PhotoManager.getInstance().putValue(String.valueOf(12), uploadedUrl);
		
		activity.submitAccountInfo();
	}

	@Override
	public void onError(String error) {
		LogUtils.logInfo("signaturePhotoUploadResult-failed");
		LoadingDialogManager.getInstance().dismiss();
		
		ToastUtils.showToast(activity, "提交失败:" + error);
	}
}
