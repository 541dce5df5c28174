/*
 * Handles the update check made by SplashActivity. The response is decrypted and parsed into
 * updateInfo, and then the splash either shows the update dialog or continues with
 * startNextActivity. Every failure path writes a message into checkText and then continues too, so
 * a failed check does not stop startup.
 */
package com.taldatec.wallet;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.util.LogUtils;

//更新检测返回处理
class UpdateCheckCallback extends HttpCallback {

    final SplashActivity activity;

    UpdateCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.checkText.setText(activity.getString(R.string.net_work_broken) + ":" + "请检查网络");
        activity.startNextActivity();
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.logInfo(result);
        if (TextUtils.isEmpty(result)) {
            activity.checkText.setText("检测失败");
            activity.startNextActivity();
        } else {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                // DownloadCompleteReceiver later reads forceUpdate from the updateInfo stored
                // here.
                activity.updateInfo = ResponseParser.parseUpdateInfo(result);
                // A result of 0 means the check itself succeeded; any other value shows the desc
                // text from the response instead.
                if (activity.updateInfo.result == 0) {
                    if (activity.updateInfo.updateFlag == 1) {
                        // Only an updateFlag of 1 ends here, and this branch does not call
                        // startNextActivity itself.
                        activity.showUpdateDialog(activity.updateInfo.updateContent);
                        activity.checkText.setText("发现新版本");
                    } else {
                        activity.startNextActivity();
                    }
                } else {
                    activity.checkText.setText(activity.updateInfo.desc);
                    activity.startNextActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.checkText.setText("检测失败");
                activity.startNextActivity();
            }
        }
    }
}
