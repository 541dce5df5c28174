/*
 * Writes the pad's transparent signature bitmap as a PNG under a fixed name in
 * PhotoManager.storageDir, so each save replaces the previous file. It then posts code 91 with the
 * path, or code 92 when saveBitmapAsPng returns null or an empty path.
 */
package com.taldatec.wallet.signature;

import android.text.TextUtils;

import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.util.BitmapUtils;

class SignatureSaveRunnable implements Runnable {
	final SignatureActivity activity;
	
	SignatureSaveRunnable(SignatureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String path = BitmapUtils.saveBitmapAsPng(
				activity.signaturePad.getTransparentSignatureBitmap(),
				PhotoManager.storageDir + "mpos_sign.png");
		if (!TextUtils.isEmpty(path)) {
			activity.handler.obtainMessage(91, path).sendToTarget();
		} else {
			activity.handler.obtainMessage(92).sendToTarget();
		}
	}
}
