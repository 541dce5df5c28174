/*
 * Reacts to the reply of MposDirectPayActivity's bind check. The text is decrypted and parsed into
 * a BaseResult, and the result code picks the next step on the activity's reader service.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

import org.json.JSONObject;

/**
 * Server reply for MposDirectPayActivity. Code 0 calls doTrade on the device service directly, 98 loads
 * a work key first, and other codes show desc.
 */
class MposDirectPayResponseCallback extends HttpCallback{
    final MposDirectPayActivity activity;

    MposDirectPayResponseCallback(MposDirectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        HttpClient.showError(activity,msg);
    }

    @Override
    public void onSuccess(String s) {
        // An empty reply is ignored without any message.
        if (!TextUtils.isEmpty(s)) {
            try {
                String decrypted = CryptoManager.getInstance().decrypt(s);
                BaseResult result = ResponseParser.parseBaseResult(decrypted);
                if (result.result == 0) {
                    // If qposService is null, the NullPointerException lands in the catch below
                    // and is shown as a parse error.
                    activity.qposService.doTrade(30);
                } else if (result.result == 98) {
                    JSONObject json = new JSONObject(decrypted);
                    // Both fields must be present. Otherwise getString throws and showParseError
                    // runs.
                    String encryptedWK = json.getString("encryptedWK");
                    String wkc = json.getString("wkcheckValue");
                    // No trade starts on this path; only the reader's work key is updated.
                    MposDirectPayActivity.callUpdateWorkKey(activity, encryptedWK, wkc);

                } else {
                    ToastUtils.showToast(activity, result.desc);
                    // The desc is shown both as a toast and in the pay screen's tips line.
                    activity.tipsTextView.setText(result.desc);
                }
            } catch (Exception e) {
                // Decryption, parsing, JSON and reader errors all end in the same parse-error
                // message.
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
