/*
 * Handles the response that starts completing account information from MainActivity. Every outcome
 * first dismisses the loading dialog. On success the body is decrypted and parsed into
 * MoReturnBackData, which is handed to PhotoManager before CompleteInformationStepOne opens, so
 * that screen can read it from the shared manager.
 */
package com.taldatec.wallet;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.acc.CompleteInformationStepOne;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;

class CompleteInfoCallback extends HttpCallback {

    final MainActivity activity;

    CompleteInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        LoadingDialogManager.getInstance().dismiss();
        HttpClient.showError(activity, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.getInstance().dismiss();
        // An empty body is treated as an error, not as an absence of data.
        if (TextUtils.isEmpty(result)) {
            HttpClient.showEmptyError(activity);
        } else {
            try {
                result = CryptoManager.getInstance().decrypt(result);
                MoReturnBackData data = ResponseParser.parseReturnBackData(result);
                // A null parse result leaves the user on the current screen and shows no error.
                if (data != null) {
                    PhotoManager.getInstance().setData(data);
                    Intent intent = new Intent(activity, CompleteInformationStepOne.class);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }
    }
}
