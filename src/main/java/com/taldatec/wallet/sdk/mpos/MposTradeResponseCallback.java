/*
 * Handles the server's reply to an MposPayActivity trade request. After decryption and parsing,
 * code 0 starts a PosManager trade for the order amount and any other code shows the description.
 * Unlike MposPayResponseCallback, it has no work-key branch and does not read posType.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.util.ToastUtils;

class MposTradeResponseCallback extends HttpCallback {

    MposTradeResponseCallback(MposPayActivity activity) {
        this.activity = activity;
    }


    final MposPayActivity activity;


    @Override
    public void onSuccess(String response) {
        try {
            // An empty response does nothing and shows no message.
            if (!TextUtils.isEmpty(response)) {
                String resp = CryptoManager.getInstance().decrypt(response);
                BaseResult result = ResponseParser.parseBaseResult(resp);
                if (result.result == 0) {
                    PosManager.getInstance().startTrade(activity.order.amt);
                } else {
                    ToastUtils.showToast(activity, result.desc);
                    activity.tipsText.setText(result.desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Decryption, parsing and startTrade exceptions all end in HttpClient.showParseError.
            HttpClient.showParseError(activity);
        }
    }

    @Override
    public void onFailure(String msg) {
        // Transport failures go to the shared error display with the raw message.
        HttpClient.showError(activity, msg);
    }
}
