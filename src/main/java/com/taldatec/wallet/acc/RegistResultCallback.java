/*
 * Handles the reply to the registration request from RegistActivity. After dismissing the loading
 * dialog, a non-empty reply is decrypted and parsed. Result 0 toasts success, returns the
 * activity's mobileNo and pwd to the caller as RESULT_OK extras named mobileNo and password, and
 * finishes. Other codes toast the failure with desc.
 */
package com.taldatec.wallet.acc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

/**
 * 注册回调
 */
class RegistResultCallback extends HttpCallback{
    final RegistActivity activity;
    RegistResultCallback(RegistActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(String err) {
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(activity, err);
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.getInstance().dismiss();
        // An empty reply only closes the dialog, so the user sees no message.
        if (!TextUtils.isEmpty(result)) {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                BaseResult baseResult = ResponseParser.parseBaseResult(result);
                if (baseResult.result == 0) {
                    ToastUtils.showToast(activity,"注册成功");
                    Intent intent = new Intent();
                    intent.putExtra("mobileNo", activity.mobileNo);
                    intent.putExtra("password", activity.pwd);
                    // setResult must run before finish for the caller to receive the result and
                    // its extras.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity,"注册失败:" + baseResult.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Decrypt or parse exceptions show the generic parse-error message and leave the
                // activity open.
                HttpClient.showParseError(activity);
            }
        }
    }
}
