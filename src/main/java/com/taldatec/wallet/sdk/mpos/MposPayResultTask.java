/*
 * After the status check, maps its result to PayResultActivity extras for MposPayActivity, answers
 * the reader through PosManager for chip-card payments, then opens the result screen and closes
 * the payment one. A Boolean counts as success; the two exception types supply their text with a
 * fixed fallback when empty; other objects give a generic error.
 */
package com.taldatec.wallet.sdk.mpos;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.sdk.mpos.task.StatusCheckTask;
import com.taldatec.wallet.util.LogUtils;

import mobo.ndk.MOpensslNetworkException;

class MposPayResultTask extends StatusCheckTask {


    final MposPayActivity activity;

    MposPayResultTask(MposPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Expects a non-null result, since o.toString() runs before any type check.
        LogUtils.logInfo("mPosPayTask:" + o.toString());
        activity.tipsText.setText("支付完成");
        Intent result = new Intent(activity, PayResultActivity.class);
        // Only the type is tested: a Boolean of either value is reported as success.
        if (o instanceof Boolean) {
            result.putExtra("result", true);
        } else if (o instanceof MoboPlusException) {
            MoboPlusException e = (MoboPlusException) o;
            // This exception type is described with toString, while the network exception below
            // uses getMessage.
            String msg = e.toString();
            result.putExtra("result", false);
            result.putExtra("error", TextUtils.isEmpty(msg) ? "支付失败" : msg);
        } else if (o instanceof MOpensslNetworkException) {
            MOpensslNetworkException em = (MOpensslNetworkException) o;
            String msg1 = em.getMessage();
            msg1 = TextUtils.isEmpty(msg1) ? "支付失败" : msg1;
            result.putExtra("result", false);
            result.putExtra("error", msg1);
        } else {
            result.putExtra("result", false);
            result.putExtra("error", "未知错误");
        }
        // A chip card's reader waits for the server's answer before it ends the transaction.
        if (activity.scene == PayRequestType.ICC_PAY) {
            // PosManager gets the same success flag as the intent, and the reply goes out before
            // the activity finishes.
            PosManager.getInstance().sendOnlineProcessResult(o instanceof Boolean);
        }
        activity.startActivity(result);
        // Finishing after startActivity lets the result screen replace the payment screen.
        activity.finish();
    }

}
