/*
 * Handles the reply to the password-change request from FindPwdTwoFragment. After dismissing the
 * loading dialog, it decrypts and parses a non-empty reply as a base result. Result 0 toasts
 * success and finishes the fragment's activity, and any other code toasts the server's desc.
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

class FindPwdTwoCallback extends HttpCallback {
    final FindPwdTwoFragment fragment;
    FindPwdTwoCallback(FindPwdTwoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String err) {
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(fragment.activity, err);
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.getInstance().dismiss();
        // Unlike the SMS-code callbacks, an empty reply here is reported to the user as a failed
        // password change rather than ignored.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(fragment.activity, "密码修改失败");
        } else {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                BaseResult baseResult = ResponseParser.parseBaseResult(result);
                if (baseResult.result == 0) {
                    ToastUtils.showToast(fragment.activity, "密码修改成功");
                    // Finishing the host activity closes the whole screen, not just this fragment.
                    fragment.activity.finish();
                } else {
                    ToastUtils.showToast(fragment.activity, baseResult.desc);
                }
            } catch (Exception e) {
                // Decrypt or parse failures, including a null parsed result, end here with the
                // generic parse-error message.
                e.printStackTrace();
                HttpClient.showParseError(fragment.activity);
            }
        }
    }
}
