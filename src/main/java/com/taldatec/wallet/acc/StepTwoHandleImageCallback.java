/*
 * Receives the result of loading step two's handle image and passes it to the UI thread through
 * runOnUiThread. A bitmap goes to StepTwoHandleBitmapRunnable. An error is logged, and
 * StepTwoHandleErrorRunnable then resets the icon.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

import com.taldatec.wallet.http.ImageCallback;
import com.taldatec.wallet.util.LogUtils;

/**
 * 银行卡手持照回调
 */
class StepTwoHandleImageCallback extends ImageCallback {
    final  CompleteInformationStepTwo activity;
    StepTwoHandleImageCallback(CompleteInformationStepTwo activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        activity.runOnUiThread(new StepTwoHandleBitmapRunnable(this, bitmap));
    }

    @Override
    public void onError(String err) {
        LogUtils.logInfo("idHandleImgCallBack=-err:" + err);
        activity.runOnUiThread(new StepTwoHandleErrorRunnable(this));
    }

}
