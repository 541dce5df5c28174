/*
 * Turns the encrypted account-info reply into data for the merchant-info editing flow. The body is
 * decrypted and parsed into MoReturnBackData, which is stored in PhotoManager, and then
 * CompleteInformationStepOne is opened with changeMerchantInfo set to true.
 */
package com.taldatec.wallet.setttings;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.acc.CompleteInformationStepOne;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;

/**
 * Handles the account-info fetch from SettingsActivity. Each path first dismisses the loading
 * dialog that loadMerchantInfo showed.
 */
class AccountInfoCallback extends HttpCallback {
	final SettingsActivity activity;
	
	AccountInfoCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String error) {
		LoadingDialogManager.getInstance().dismiss();
		
		HttpClient.showError(activity, error);
	}

	@Override
	public void onSuccess(String response) {
		LoadingDialogManager.getInstance().dismiss();
		
		// An empty or null body is reported as a network error rather than as a parse error.
		if (TextUtils.isEmpty(response)) {
			HttpClient.showNetworkError(activity);
		} else {
			try {
				String plainText = CryptoManager.getInstance().decrypt(response);
				MoReturnBackData data = ResponseParser.parseReturnBackData(plainText);
				// A null parse result ends the callback silently: no screen opens and no error is
				// shown.
				if (data != null) {
					PhotoManager.getInstance().setData(data);
					
					Intent intent = new Intent(activity, CompleteInformationStepOne.class);
					intent.putExtra("changeMerchantInfo", true);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				// Any exception from decryption, parsing, storing or starting the screen is
				// reported as a parse error.
				e.printStackTrace();
				HttpClient.showParseError(activity);
			}
		}
	}
}
