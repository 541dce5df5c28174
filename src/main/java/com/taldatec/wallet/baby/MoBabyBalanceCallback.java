/*
 * Handles the balance query response. It decrypts the text, parses a balance, stores it in the
 * session and posts MoBabyBalanceUpdateTask to the UI thread. A failure, an empty body, a null
 * parse or an exception each leave the screen unchanged and show no message.
 */
package com.taldatec.wallet.baby;

import android.text.TextUtils;

import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.api.CryptoManager;

class MoBabyBalanceCallback extends HttpCallback{

    final MoBabyActivity activity;

    MoBabyBalanceCallback(MoBabyActivity aty){
        this.activity = aty;
    }

    @Override
    public void onFailure(String errorsState) {}

    @Override
    public void onSuccess(String text) {

        if(!TextUtils.isEmpty(text)){
            try {
                String decrypt = CryptoManager.getInstance().decrypt(text);

                LoginResult.Balance b = ResponseParser.parseBalance(decrypt);

                if(b != null){
                    // Replacing the session balance means later screens, such as the transfer
                    // screens, read the new figures.
                    SessionManager.getInstance().getLoginResult().mBalance = b;

                    activity.runOnUiThread(new MoBabyBalanceUpdateTask(this,b));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
