/*
 * The reply is decrypted and parsed into a BaseResult, and result 0 means success. Any other
 * result shows the server's desc, and exceptions show the parse error.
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

/**
 * Handles the bind response for MposDirectBindActivity. On success it updates the session and closes
 * the screen.
 */
class MposDirectBindResultCallback extends HttpCallback {

    final MposDirectBindActivity activity;

    MposDirectBindResultCallback(MposDirectBindActivity activity){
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
        // The dialog was closed first, so an empty reply leaves the screen as it is, with no
        // message.
        if (!TextUtils.isEmpty(responseText)) {
            try {
                String decrypted = CryptoManager.getInstance().decrypt(responseText);
                BaseResult baseResult = ResponseParser.parseBaseResult(decrypted);
                if (baseResult.result == 0) {
                    ToastUtils.showToast(activity,"绑定成功:您的资料正在审核中，预计需要工作时间两小时才能完成");
                    // The session flag is set before reLogin runs.
                    SessionManager.getInstance().getLoginResult().mInfo.isBindMpos = true;
                    SessionManager.getInstance().reLogin();
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, baseResult.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
