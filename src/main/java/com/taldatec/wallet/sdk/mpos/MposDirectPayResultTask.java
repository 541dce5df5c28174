/*
 * Maps the status check's result object to PayResultActivity extras: a Boolean means success, the
 * two exception types supply their text as the error, and anything else gives a generic error. For
 * ONLINE_PROCESS it also answers the reader through qposService before leaving.
 */
package com.taldatec.wallet.sdk.mpos;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.sdk.mpos.task.StatusCheckTask;
import com.taldatec.wallet.util.LogUtils;

import mobo.ndk.MOpensslNetworkException;

/**
 * Shows the outcome of the payment status check for MposDirectPayActivity, then closes that screen.
 */
class MposDirectPayResultTask extends StatusCheckTask {



    final MposDirectPayActivity activity;

    MposDirectPayResultTask(MposDirectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Expects a non-null result, since o.toString() runs before any type check.
        LogUtils.logInfo("mPosPayTask:" + o.toString());
        activity.tipsTextView.setText("支付完成");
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
            // Empty text falls back to a fixed failure message.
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
        // A chip card's reader waits for the server's answer (tag 8A: "00" approved, "05" declined).
        if (activity.scene == PayRequestType.ONLINE_PROCESS) {
            // The reply uses the same Boolean test as the intent, so the reader and the result
            // screen agree; it is sent before the new screen starts.
            activity.qposService.sendOnlineProcessResult(o instanceof Boolean ? "8A023030" : "8A023035");
        }
        activity.startActivity(result);
        // Finishing after startActivity lets the result screen replace the payment screen.
        activity.finish();
    }

}
