/*
 * Handles the balance query response for MainActivity. The body is decrypted and parsed into a
 * Balance, stored on the session's login result, and then shown through refreshBalance.
 */
package com.taldatec.wallet;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.manager.SessionManager;

//查询余额返回处理
class BalanceCallback extends HttpCallback {

    final MainActivity activity;

    BalanceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                LoginResult.Balance balance = ResponseParser.parseBalance(result);
                if (balance != null) {
                    SessionManager.getInstance().getLoginResult().mBalance = balance;
                    activity.refreshBalance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
