package com.taldatec.wallet.signature;

import com.taldatec.wallet.util.BitmapUtils;

class SignFileCheckRunnable implements Runnable {
	final SignatureResultHandler outer;
	final String path;
	
	SignFileCheckRunnable(SignatureResultHandler outer, String path) {
		this.outer = outer;
		this.path = path;
	}
	
	@Override
	public void run() {
		if (BitmapUtils.scaleBitmapToFile(path, path, 120)) {
			outer.activity.handler.obtainMessage(93, path).sendToTarget();
		} else {
			outer.activity.handler.obtainMessage(92).sendToTarget();
		}
	}
}
