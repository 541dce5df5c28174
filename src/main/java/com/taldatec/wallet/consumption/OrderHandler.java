/*
 * Runs the payment steps on the activity's handler, one message code per step. Code 0 builds the
 * SDK params from orderInfo and starts the order task. Codes 1 and 3 close the loading dialog, and
 * 3 also toasts the error text in obj. Code 2 stores the created order in OrderHolder and opens
 * the device list.
 */
package com.taldatec.wallet.consumption;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldatec.sdk.DirectPayRequestParams;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.sdk.mpos.MposDeviceListActivity;
import com.taldatec.wallet.sdk.mpos.device.OrderHolder;
import com.taldatec.wallet.util.ToastUtils;

class OrderHandler extends Handler {

    final ConsumptionOrderActivity activity;

    OrderHandler(ConsumptionOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {

            case 0:
                DirectPayRequestParams params = activity.buildPayParams();
                activity.startPayment(params);
                break;

            case 1:
                LoadingDialogManager.getInstance().dismiss();
                break;

            case 2:
                LoadingDialogManager.getInstance().dismiss();
                // activity.order was set by OrderTask just before it sent code 2, and is stored
                // before the next screen starts.
                OrderHolder.getInstance().setOrder(activity.order);
                activity.startActivity(new Intent(activity, MposDeviceListActivity.class));
                break;

            case 3:
                LoadingDialogManager.getInstance().dismiss();
                String errorMessage = (String) msg.obj;
                ToastUtils.showToast(activity, errorMessage);
                break;

        }
    }

}
