/*
 * Forwards the reverse-image upload outcome to showReverseState. It passes the uploaded path on
 * success, and on error an empty path with the error text dropped.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.manager.UploadListener;

/**
 * 上传身份证文件回调
 */
class StepOneReverseUploadCallback implements UploadListener{
    final CompleteInformationStepOne activity;
    StepOneReverseUploadCallback(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        activity.showReverseState(true,path);
    }

    @Override
    public void onError(String err) {
        activity.showReverseState(false,"");
    }
}
