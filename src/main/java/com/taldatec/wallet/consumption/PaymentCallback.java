/*
 * Handles the server reply to the request posted by submitPayment: it decrypts the body, parses it
 * into activity.orderInfo and, when result is 0, sends code 0 so the handler creates the device
 * order. Each failure path closes the loading dialog, directly or through code 1.
 */
package com.taldatec.wallet.consumption;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class PaymentCallback extends HttpCallback {

    final ConsumptionOrderActivity activity;

    PaymentCallback(ConsumptionOrderActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public void onFailure(String error) {

        HttpClient.showError(activity, error);
        LoadingDialogManager.getInstance().dismiss();


    }

    @Override
    public void onSuccess(String response) {

        if (TextUtils.isEmpty(response)) {

            HttpClient.showEmptyError(activity);
            LoadingDialogManager.getInstance().dismiss();

        } else {

            try {
                String originJson = CryptoManager.getInstance().decrypt(response);
                activity.orderInfo = ResponseParser.parseOrderInfo(originJson);
                if (activity.orderInfo.result == 0) {

                    // The loading dialog is left open here; OrderHandler closes it later on code 2
                    // or 3.
                    activity.handler.obtainMessage(0).sendToTarget();

                } else {

                    LogUtils.logInfo("获取钱包订单失败");
                    ToastUtils.showToast(activity, activity.orderInfo.desc);

                    activity.handler.obtainMessage(1).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
                LoadingDialogManager.getInstance().dismiss();
            }

        }

    }

}
