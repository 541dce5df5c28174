/*
 * Reports the positive photo's upload result to CompleteInformationStepTwo.showPositiveState.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.manager.UploadListener;

/**
 * Same mapping as StepTwoHandleUploadCallback, for the bank card's front photo.
 */
class StepTwoPositiveUploadCallback implements UploadListener {

    final CompleteInformationStepTwo step;
    
    StepTwoPositiveUploadCallback(CompleteInformationStepTwo step){
    	this.step = step;
    }
    
    @Override
    public void onSuccess(String path) {
        step.showPositiveState(true, path);
    }

    @Override
    public void onError(String err) {
        // The error text is dropped, so showPositiveState cannot tell one failure cause from
        // another.
        step.showPositiveState(false, "");
    }
}
