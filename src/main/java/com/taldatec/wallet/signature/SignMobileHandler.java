/*
 * Receives the signature bytes loaded on a worker thread and, on the handler's thread, either
 * shows a retry toast for null or empty data or hands them to submitSignature. Only obj is
 * examined; the message code is not checked.
 */
package com.taldatec.wallet.signature;

import android.os.Handler;
import android.os.Message;

import com.taldatec.wallet.util.ToastUtils;

class SignMobileHandler extends Handler {
	final SignMobileActivity activity;
	
	SignMobileHandler(SignMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		byte[] signData = (byte[])msg.obj;
		if (signData == null || signData.length <= 0) {
			ToastUtils.showToast(activity, "签名失败，请重新签名");
		} else {
			activity.submitSignature(signData);
		}
	}
}
