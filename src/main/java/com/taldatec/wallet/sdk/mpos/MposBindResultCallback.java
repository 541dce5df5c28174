/*
 * Handles the server's reply to a bind request from MposBindActivity. The reply is decrypted and
 * parsed into a BaseResult. Result 0 counts as success: it shows a toast that depends on the
 * activity's isSettings flag, marks the session's login info as bound, calls reLogin and closes
 * the screen. Any other result shows the server's desc text. A decrypt or parse failure shows the
 * generic parse error.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.ToastUtils;

class MposBindResultCallback extends HttpCallback {

    final MposBindActivity activity;

    MposBindResultCallback(MposBindActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseText) {
        HttpClient.showError(activity, responseText);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(String responseText) {
        LoadingDialogManager.getInstance().dismiss();
        // The dialog is already closed above, so an empty reply ends silently, with no toast.
        if (!TextUtils.isEmpty(responseText)) {
            try {
                String decrypted = CryptoManager.getInstance().decrypt(responseText);
                BaseResult baseResult = ResponseParser.parseBaseResult(decrypted);
                if (baseResult.result == 0) {
                    // Outside settings the bind still waits for review, so the longer message is
                    // shown. From settings it is a plain success.
                    if (!activity.isSettings) {
                        ToastUtils.showToast(activity,
                                "绑定成功:您的资料正在审核中，预计需要工作时间两小时才能完成");
                    } else {
                        ToastUtils.showToast(activity, "绑定成功");
                    }
                    // The cached flag is set before reLogin, so the session reflects the binding
                    // right away.
                    SessionManager.getInstance().getLoginResult().mInfo.isBindMpos = true;
                    SessionManager.getInstance().reLogin();
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, baseResult.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }
}
