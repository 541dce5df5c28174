/*
 * Receives the result of loading the handle image and passes it to the UI thread through
 * runOnUiThread. A bitmap goes to StepOneHandleBitmapRunnable. An error is logged, and
 * StepOneHandleErrorRunnable then resets the icon.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

import com.taldatec.wallet.http.ImageCallback;
import com.taldatec.wallet.util.LogUtils;

class StepOneHandleImageCallback extends ImageCallback{
    final CompleteInformationStepOne activity;
    StepOneHandleImageCallback(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        activity.runOnUiThread(new StepOneHandleBitmapRunnable(this, bitmap));
    }

    @Override
    public void onError(String err) {
        LogUtils.logInfo("idHandleImgCallBack=-err:" + err);
        activity.runOnUiThread(new StepOneHandleErrorRunnable(this));
    }

}
