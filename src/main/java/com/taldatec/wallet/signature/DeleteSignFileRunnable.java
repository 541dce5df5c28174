/*
 * Deletes the activity's signature file on a background thread. Nothing is deleted when signPath
 * is null or empty, as happens when the activity was started without that extra.
 */
package com.taldatec.wallet.signature;

import android.text.TextUtils;

import com.taldatec.wallet.util.FileUtils;

class DeleteSignFileRunnable implements Runnable {
	final SignMobileActivity activity;
	
	DeleteSignFileRunnable(SignMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!TextUtils.isEmpty(activity.signPath)) {
			FileUtils.deleteFile(activity.signPath);
		}
	}
}
