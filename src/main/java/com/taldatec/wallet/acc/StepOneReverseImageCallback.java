/*
 * Receives the result of loading the reverse image and passes it to the UI thread through
 * runOnUiThread. A bitmap goes to StepOneReverseBitmapRunnable. An error is logged, and
 * StepOneReverseErrorRunnable then resets the icon.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

import com.taldatec.wallet.http.ImageCallback;
import com.taldatec.wallet.util.LogUtils;

class StepOneReverseImageCallback extends ImageCallback {
    final CompleteInformationStepOne activity;
    StepOneReverseImageCallback(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        activity.runOnUiThread(new StepOneReverseBitmapRunnable(this, bitmap));
    }

    @Override
    public void onError(String err) {
        LogUtils.logInfo("idRevImgCallBack=-err:" + err);
        activity.runOnUiThread(new StepOneReverseErrorRunnable(this));
    }

}
