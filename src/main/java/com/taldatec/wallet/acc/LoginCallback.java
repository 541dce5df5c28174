/*
 * Completes a login request for LoginActivity, dismissing the loading dialog on every outcome. A
 * zero result stores the login result and the activity's mobileNo and password in the session,
 * then opens MainActivity and finishes the login screen. A transport failure or a successful login
 * clears the activity's loginCall. An empty reply, a non-zero result or a parse error leaves
 * loginCall set.
 */
package com.taldatec.wallet.acc;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;

class LoginCallback extends HttpCallback{
    final LoginActivity activity;
    LoginCallback(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(String err) {
        LogUtils.logInfo("loginError:" + err);
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(activity, err);
        // Releases the activity's reference to the finished call after a transport failure.
        activity.loginCall = null;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.getInstance().dismiss();
        // The raw, still-encrypted reply is logged before decryption.
        LogUtils.logInfo(result);
        if (TextUtils.isEmpty(result)) {
            HttpClient.showEmptyError(activity);
        } else {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                LoginResult loginResult = ResponseParser.parseLoginResult(result);
                // Non-zero results go to the activity's own error display, carrying the server's
                // desc.
                if (loginResult.result != 0) {
                    activity.showLoginError(loginResult.desc);
                } else {
                    // mInfo is read only on this success path. A null mInfo would throw here and
                    // end in the parse-error catch before anything is saved.
                    LogUtils.logInfo("APIParser-loginResult.mInfo.AccNo:" + loginResult.mInfo.accNo);
                    SessionManager.getInstance().setLoginResult(loginResult);
                    SessionManager.getInstance().saveCredentials(activity.mobileNo, activity.password);
                    Intent intent = new Intent(activity, MainActivity.class);

                    // MainActivity receives loginTag 1 when started from this path.
                    intent.putExtra("loginTag", 1);
                    activity.startActivity(intent);
                    // Cleared before finish, so the closing activity holds no finished call.
                    activity.loginCall = null;
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
