/*
 * Saves the signature bitmap as signature.png in the storage directory on a background thread and
 * reports to the handler with what 12. On success arg1 is 1 and obj holds the file path; on
 * failure the loading dialog is dismissed first and arg1 is 0.
 */
package com.taldatec.wallet.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.taldatec.wallet.util.BitmapUtils;
import com.taldatec.wallet.util.LogUtils;

class SignatureSaver implements Runnable {
	final PhotoManager manager;
	final Bitmap bitmap;
	final Handler handler;
	
	
	SignatureSaver(PhotoManager manager, Bitmap bitmap, Handler handler){
		this.manager = manager;
		this.bitmap = bitmap;
		this.handler = handler;
	}
	@Override
	public void run() {
		LogUtils.logInfo("saveSignatureFile");
		boolean result = BitmapUtils.saveBitmapAsPng(bitmap, PhotoManager.storageDir
				+ "signature.png") != null;
		Message msg = new Message();
		msg.what = 12;
		if (result) {
			msg.arg1 = 1;
			LogUtils.logInfo("saveSignatureFile-success");
			msg.obj = PhotoManager.storageDir + "signature.png";
			handler.sendMessage(msg);
		} else {
			LoadingDialogManager.getInstance().dismiss();
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}
}
