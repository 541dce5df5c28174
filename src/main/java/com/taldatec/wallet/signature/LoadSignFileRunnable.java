/*
 * Reads the signature file into bytes off the UI thread and posts them with code 0 to signHandler,
 * which treats null or empty data as a failed signature.
 */
package com.taldatec.wallet.signature;

import com.taldatec.wallet.util.FileUtils;

class LoadSignFileRunnable implements Runnable {
	final SignMobileActivity activity;
	
	LoadSignFileRunnable(SignMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		byte[] signData = FileUtils.readFileBytes(activity.signPath);
		activity.signHandler.obtainMessage(0, signData).sendToTarget();
	}
}
