/*
 * Handles signature-save messages on the main thread for both modes. Code 12 serves account mode:
 * arg1 1 carries the saved path to upload under the form field file[], and arg1 0 dismisses the
 * dialog and shows a toast. Codes 91, 92 and 93 serve pay mode: 91 starts the rescale check with
 * the PNG path, 92 reports failure, and 93 opens the phone-entry screen with the path.
 */
package com.taldatec.wallet.signature;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.util.ToastUtils;

import java.io.File;

class SignatureResultHandler extends Handler {
	final SignatureActivity activity;
	
	SignatureResultHandler(SignatureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (msg.what == 12) {
			// Any other arg1 value for code 12 is ignored, which leaves the loading dialog
			// showing.
			if (msg.arg1 == 1) {
				activity.signFilePath = (String)msg.obj;
				PhotoManager.getInstance().uploadFile(activity, new File(activity.signFilePath), "file[]", activity.photoCallback);
			} else if (msg.arg1 == 0) {
				LoadingDialogManager.getInstance().dismiss();
				ToastUtils.showToast(activity, "签名失败，请重试");
			}
		} else if (msg.what == 91) {
			String path = (String)msg.obj;
			new Thread(new SignFileCheckRunnable(this, path)).start();
			
		} else if (msg.what == 92) {
			// No dialog is dismissed here, since pay mode does not show one.
			ToastUtils.showToast(activity, "签名失败，请重试");
		} else if (msg.what == 93) {
			Intent intent = new Intent(activity, SignMobileActivity.class);
			intent.putExtra("signPath", (String)msg.obj);
			activity.startActivity(intent);
		}
	}
}
