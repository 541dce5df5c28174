package com.taldatec.wallet.acc;

import com.taldatec.wallet.manager.UploadListener;

/**
 * Same mapping as ResultCallback, but it calls showLoadingState directly.
 */
class ResultCallbackDirect implements UploadListener {

    final CompleteInformationStepTwo step;
    
    ResultCallbackDirect(CompleteInformationStepTwo step){
    	this.step = step;
    }
    
    @Override
    public void onSuccess(String isSuccess) {
        step.showLoadingState(true, isSuccess);
    }

    @Override
    public void onError(String isSuccess) {
        step.showLoadingState(false, "");
    }
}
