/*
 * Handles the login response for SessionManager: failures are only logged, while a non-empty body
 * is decrypted with CryptoManager and parsed into a LoginResult. When its result code is 0, the
 * result is stored on the owner and announced with a refresh.login broadcast.
 */
package com.taldatec.wallet.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.util.LogUtils;

class LoginCallback extends HttpCallback{
	final SessionManager owner;
	LoginCallback(SessionManager owner){
		this.owner = owner;
	}
	@Override
	public void onFailure(String desc) {
		LogUtils.logInfo("AFM-loginError:" + desc);
	}

	@Override
	public void onSuccess(String response) {
		LogUtils.logInfo(response);
		if (!TextUtils.isEmpty(response)) {
			try {
				response = CryptoManager.getInstance().decrypt(response);
				LogUtils.logInfo("AFM-loginData:" + response);
				LoginResult result = ResponseParser.parseLoginResult(response);
				if (result.result == 0) {
					owner.setLoginResult(result);

					Intent loginIntent = new Intent("refresh.login");
					owner.context.sendBroadcast(loginIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
};
