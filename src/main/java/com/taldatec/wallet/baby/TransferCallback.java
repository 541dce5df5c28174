/*
 * Handles the server reply to a transfer request from MoBabyTransferActivity. Both paths first
 * dismiss the loading dialog. A failure or empty body shows an error. Otherwise the body is
 * decrypted and parsed into a BaseResult: a zero result shows a success toast and finishes the
 * activity, and any other result shows the server's description.
 */
package com.taldatec.wallet.baby;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;

class TransferCallback extends HttpCallback {

    final MoBabyTransferActivity activity;

    TransferCallback(MoBabyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(activity, error);
    }

    @Override
    public void onSuccess(String rspData) {
        LoadingDialogManager.getInstance().dismiss();
        if (TextUtils.isEmpty(rspData)) {
            HttpClient.showEmptyError(activity);
        } else {
            try {
                String rspStr = CryptoManager.getInstance().decrypt(rspData);
                BaseResult br = ResponseParser.parseBaseResult(rspStr);
                // A result code of zero counts as success, and the toast wording follows
                // activity.isOut.
                if (br.result == 0) {
                    if (activity.isOut) {
                        ToastUtils.showToast(activity, "转出成功");
                    } else {
                        ToastUtils.showToast(activity, "转入成功");
                    }
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, br.desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }

}
