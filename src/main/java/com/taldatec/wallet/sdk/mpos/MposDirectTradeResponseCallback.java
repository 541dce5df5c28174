/*
 * Handles the server's reply to an MposDirectPayActivity trade request. The body is decrypted by
 * CryptoManager and parsed into a BaseResult; result 0 calls doTrade(30) on the reader, any other
 * code shows the server description.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;

/**
 * Same as MposDirectPayResponseCallback without the work-key branch. Every nonzero code, 98 included,
 * is shown as an error.
 */
class MposDirectTradeResponseCallback extends HttpCallback{

    MposDirectTradeResponseCallback(MposDirectPayActivity activity) {
        this.activity = activity;

    }

    final MposDirectPayActivity activity;

    @Override
    public void onFailure(String msg) {
        // Transport failures go to the shared error display with the raw message.
        HttpClient.showError(activity,msg);
    }

    @Override
    public void onSuccess(String s) {
        // An empty body does nothing: no message, and the loading dialog stays open.
        if (!TextUtils.isEmpty(s)) {
            try {
                String decrypted = CryptoManager.getInstance().decrypt(s);
                BaseResult result = ResponseParser.parseBaseResult(decrypted);
                if (result.result == 0) {
                    // On success the loading dialog is left open while doTrade runs.
                    activity.qposService.doTrade(30);
                } else {
                    // The description appears both as a toast and in tipsTextView, and the dialog
                    // is closed.
                    ToastUtils.showToast(activity, result.desc);
                    LoadingDialogManager.getInstance().dismiss();
                    activity.tipsTextView.setText(result.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Decryption, parsing and doTrade exceptions all end in HttpClient.showParseError.
                HttpClient.showParseError(activity);
            }
        }
    }
}
