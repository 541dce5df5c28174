/*
 * Forwards the positive-image upload outcome to showPositiveState. It passes the uploaded path on
 * success, and on error an empty path with the error text dropped.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.manager.UploadListener;

/**
 * 上传身份证文件回调
 */
class StepOnePositiveUploadCallback implements UploadListener{
    final CompleteInformationStepOne activity;
    StepOnePositiveUploadCallback(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        activity.showPositiveState(true,path);
    }

    @Override
    public void onError(String err) {
        activity.showPositiveState(false,"");
    }
}
