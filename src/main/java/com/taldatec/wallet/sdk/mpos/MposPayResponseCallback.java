/*
 * Handles the server's answer to an MposPayActivity payment request, decrypting it with
 * CryptoManager and parsing it with ResponseParser. Code 0 starts a PosManager trade for the order
 * amount; code 98 hands the returned encrypted work key and check value to PosManager; any other
 * code shows the server description. Both handled codes may first replace activity.payType with
 * the posType field. Any exception in this chain ends in HttpClient.showParseError.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import org.json.JSONObject;

class MposPayResponseCallback extends HttpCallback{


    final MposPayActivity activity;

    MposPayResponseCallback(MposPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        // Transport failures go to the shared error display with the raw message.
        HttpClient.showError(activity, msg);
    }

    @Override
    public void onSuccess(String s) {
        // An empty response is ignored and no message is shown.
        if (!TextUtils.isEmpty(s)) {
            try {
                String decrypted = CryptoManager.getInstance().decrypt(s);
                BaseResult result = ResponseParser.parseBaseResult(decrypted);
                if (result.result == 0) {
                    // The decrypted text is parsed again as a JSONObject to read posType.
                    JSONObject json = new JSONObject(decrypted);
                    // posType is optional; a missing or empty value keeps the current payType. A
                    // non-numeric value throws and ends in showParseError.
                    if (json.has("posType")) {
                        String posType = json.getString("posType");
                        if (!TextUtils.isEmpty(posType)) {
                            // Example: posType "2" sets payType to 2; payType is updated before
                            // startTrade and logged after it.
                            activity.payType = Integer.parseInt(posType);
                        }
                    }
                    // order.amt is passed unchanged, so the activity's order must already be set.
                    PosManager.getInstance().startTrade(activity.order.amt);
                    LogUtils.logInfo("posType:"+activity.payType);
                } else if (result.result == 98) {
                    JSONObject json = new JSONObject(decrypted);
                    // Code 98 needs both fields. If either is absent, getString throws and
                    // showParseError runs.
                    String encryptedWK = json.getString("encryptedWK");
                    String wkc = json.getString("wkcheckValue");
                    if (json.has("posType")) {
                        String posType = json.getString("posType");
                        if (!TextUtils.isEmpty(posType)) {
                            activity.payType = Integer.parseInt(posType);
                        }
                    }
                    LogUtils.logInfo("posType:"+activity.payType);
                    // The work-key update comes last, so a non-numeric posType throws before
                    // anything is sent to the reader.
                    PosManager.getInstance().updateWorkKey(encryptedWK,wkc);

                } else {
                    // The screen stays open with the description in tipsText; no loading dialog is
                    // touched in this class.
                    ToastUtils.showToast(activity,result.desc);
                    activity.tipsText.setText(result.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
