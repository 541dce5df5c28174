/*
 * Completes a transfer submission for TransferActivity. The loading dialog closes first on every
 * path, then the decrypted reply is parsed, and result 0 counts as success. A successful transfer
 * saves the activity's contact through its DAO, broadcasts refresh.recent.contactor so
 * TransferMenuActivity's receiver reloads its list, and closes the screen.
 */
package com.taldatec.wallet.transfer;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class TransferSubmitCallback extends HttpCallback {
	final TransferActivity activity;
	
	TransferSubmitCallback(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg) {
		LoadingDialogManager.getInstance().dismiss();
		
		HttpClient.showError(activity, msg);
	}

	@Override
	public void onSuccess(String response) {
		// The dialog is dismissed before the empty check, so an empty reply still clears it.
		LoadingDialogManager.getInstance().dismiss();
		if(TextUtils.isEmpty(response)) {
			return;
		}
		
		try {
			String plainText = CryptoManager.getInstance().decrypt(response);
			LogUtils.logInfo(plainText);

			BaseResult result = ResponseParser.parseBaseResult(plainText);
			if(result.result == 0) {
				ToastUtils.showToast(activity, "转账成功");
				LogUtils.logInfo("inser-========");
				activity.contactorDao.save(activity.contactor);

				// Sent after save so the receiver's loadAll finds the new row.
				activity.sendBroadcast(new Intent("refresh.recent.contactor"));

				activity.finish();
			} else {
				ToastUtils.showToast(activity, result.desc);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			
			HttpClient.showParseError(activity);
		}
	}
}
