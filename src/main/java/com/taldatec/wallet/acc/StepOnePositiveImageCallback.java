/*
 * Receives the result of loading the positive image and passes it to the UI thread through
 * runOnUiThread. A bitmap goes to StepOnePositiveBitmapRunnable. An error is logged, and
 * StepOnePositiveErrorRunnable then resets the icon.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

import com.taldatec.wallet.http.ImageCallback;
import com.taldatec.wallet.util.LogUtils;

/**
 * 身份证正面照回调
 */
class StepOnePositiveImageCallback extends ImageCallback {
    final CompleteInformationStepOne activity;
    StepOnePositiveImageCallback(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        activity.runOnUiThread(new StepOnePositiveBitmapRunnable(this, bitmap));
    }

    @Override
    public void onError(String err) {
        LogUtils.logInfo("idPosImgCallBack=-err:" + err);
        activity.runOnUiThread(new StepOnePositiveErrorRunnable(this));
    }

}
