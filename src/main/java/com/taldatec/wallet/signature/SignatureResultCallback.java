/*
 * Handles the server's reply to a signature submission made from SignatureActivity. Both outcomes
 * first dismiss the shared loading dialog. A failure or an empty body is reported through
 * HttpClient helpers. A non-empty body is decrypted by CryptoManager, parsed into a BaseResult and
 * acted on: a result code of 0 sends the user to MainActivity, closes the signature screen and
 * asks SessionManager to log in again, while any other code shows the server's description.
 */
package com.taldatec.wallet.signature;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class SignatureResultCallback extends HttpCallback {
    
    /**
     * The screen this reply belongs to, used as the context for toasts, error messages and
     * navigation.
     */
    final SignatureActivity activity;

    SignatureResultCallback(final SignatureActivity a) {
        super();
        activity = a;
    }

    @Override
    public void onFailure(String errorResult) {
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(activity, errorResult);
    }

    @Override
    public void onSuccess(String postResult) {
        LoadingDialogManager.getInstance().dismiss();
        
        // TextUtils.isEmpty is true for both null and "", so neither reaches decryption; they get
        // their own error instead of the parse-error path below.
        if (TextUtils.isEmpty(postResult)) {
            HttpClient.showEmptyError(activity);
            return;
        }
        
        try {
            // decrypt the result
            String decrypted = CryptoManager.getInstance().decrypt(postResult);
            LogUtils.logInfo(decrypted);
            
            BaseResult baseResult = ResponseParser.parseBaseResult(decrypted);
    
            if (baseResult.result == 0) {
                ToastUtils.showToast(activity, "资料提交成功");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                // Called last, after the new screen has been requested and this one asked to
                // finish.
                SessionManager.getInstance().reLogin();
            } else {
                ToastUtils.showToast(activity, baseResult.desc);
            }
        } catch (Exception e) {
            // Any exception thrown by decryption, parsing or reading the parsed result ends here
            // and is shown as a parse error.
            e.printStackTrace();
            HttpClient.showParseError(activity);
        }
    }

}
