/*
 * Runs on a worker thread and rescales the saved signature image in place, passing the same path
 * as both source and target. On success it posts code 93 with the path, which opens the
 * phone-entry screen; otherwise it posts code 92, which shows a failure toast.
 */
package com.taldatec.wallet.signature;

import com.taldatec.wallet.util.BitmapUtils;

class SignFileCheckRunnable implements Runnable {
	final SignatureResultHandler resultHandler;
	final String path;
	
	SignFileCheckRunnable(SignatureResultHandler resultHandler, String path) {
		this.resultHandler = resultHandler;
		this.path = path;
	}
	
	@Override
	public void run() {
		if (BitmapUtils.scaleBitmapToFile(path, path, 120)) {
			resultHandler.activity.handler.obtainMessage(93, path).sendToTarget();
		} else {
			resultHandler.activity.handler.obtainMessage(92).sendToTarget();
		}
	}
}
