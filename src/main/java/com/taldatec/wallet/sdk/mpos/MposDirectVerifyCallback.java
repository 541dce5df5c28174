/*
 * Decrypts and parses the reply to MposDirectBindActivity's bind-status check, then closes the
 * screen, loads a work key or reports the error. Most paths also close the loading dialog that was
 * shown when a reader was picked.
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

import org.json.JSONObject;

/**
 * Handles the bind-status response for MposDirectBindActivity. Result 0 closes the screen, and 98 loads
 * the returned work key into the reader.
 */
class MposDirectVerifyCallback extends HttpCallback {
    final MposDirectBindActivity activity;

    MposDirectVerifyCallback(MposDirectBindActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseText) {
        // A failed request shows the error and closes the dialog, and the screen stays open.
        HttpClient.showError(activity, responseText);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(String responseText) {
        // An empty reply does nothing, so the loading dialog stays open.
        if(!TextUtils.isEmpty(responseText)){
            try{
                String decryted = CryptoManager.getInstance().decrypt(responseText);
                BaseResult result = ResponseParser.parseBaseResult(decryted);
                if(result.result == 0){
                    LoadingDialogManager.getInstance().dismiss();
                    activity.finish();
                }else if(result.result == 98){
                    // Both key fields must be present, or the JSON error is reported as a parse
                    // error.
                    JSONObject object = new JSONObject(decryted);
                    String encryptedWKValue = object.getString("encryptedWK");
                    String wkcheckValueValue = object.getString("wkcheckValue");
                    // This path does not dismiss the dialog, so it stays up after the key is sent
                    // to the reader.
                    MposDirectBindActivity.callUpdateWorkKey(activity, encryptedWKValue, wkcheckValueValue);
                }else{
                    ToastUtils.showToast(activity,result.desc);
                    // The screen stays open, so the user can pick another reader.
                    LoadingDialogManager.getInstance().dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
                HttpClient.showParseError(activity);
                // Unlike the pay callbacks, a parse error here also closes the dialog.
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }
}
