/*
 * Handles the reply to the registration SMS-code request. A failure shows the error. A non-empty
 * reply is decrypted and parsed as a send result, then either stored on RegistActivity and
 * reported as success, or toasted with the server's reason.
 */
package com.taldatec.wallet.acc;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

/**
 * 获取倒计时回调
 */
class RegistSmsCallback extends HttpCallback{
    final RegistActivity activity;
    RegistSmsCallback(RegistActivity activity){
        this.activity = activity;
    }

    /**
     * No loading dialog is dismissed here.
     */
    @Override
    public void onFailure(String err) {
        HttpClient.showError(activity, err);
    }

    @Override
    public void onSuccess(String result) {
        // An empty reply is ignored with no message.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Any decrypt or parse exception, including a null parsed result, shows the
                // parse-error message.
                result = CryptoManager.getInstance().decrypt(result);
                BaseResult baseResult = ResponseParser.parseSendResult(result);
                if (baseResult.result == 0) {
                    // On result 0, desc is kept as sendId.
                    activity.sendId = baseResult.desc;
                    HttpClient.showSuccess(activity);
                } else {
                    ToastUtils.showToast(activity,"发送验证码失败：" + baseResult.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
