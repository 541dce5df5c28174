/*
 * Handles the HTTP reply to the SMS-code request made from FindPwdOneFragment. Both outcomes first
 * dismiss the shared loading dialog. A failure shows the error on the fragment's activity. A
 * success is decrypted and parsed as a send result, then either recorded on the fragment and
 * reported as success, or toasted with the server's reason.
 */
package com.taldatec.wallet.acc;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.ToastUtils;

/**
 * 获取倒计时回调
 */
class FindPwdOneCallback extends HttpCallback{
    final FindPwdOneFragment fragment;
    FindPwdOneCallback(FindPwdOneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String err) {
        // Dismissed before anything else so the dialog closes whatever the error is.
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(fragment.activity, err);
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.getInstance().dismiss();
        // An empty reply is ignored after the dialog is dismissed.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Decryption must come before parsing. Any exception from either step, or from
                // reading a null parsed result, lands in the catch and shows the parse error.
                result = CryptoManager.getInstance().decrypt(result);
                BaseResult baseResult = ResponseParser.parseSendResult(result);
                if (baseResult.result == 0) {
                    // On result 0, desc is kept as the fragment's sendId.
                    fragment.sendId = baseResult.desc;
                    HttpClient.showSuccess(fragment.activity);
                } else {
                    ToastUtils.showToast(fragment.activity,"短信验证码发送失败：" + baseResult.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(fragment.activity);
            }
        }
    }
}
