/*
 * Passes the handle-image upload result to showHandleState: true with the success text, or false
 * with an empty string, dropping the error text.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.manager.UploadListener;

class StepTwoHandleUploadCallback implements UploadListener{

	final CompleteInformationStepTwo step;
	
	StepTwoHandleUploadCallback(CompleteInformationStepTwo step){
		this.step = step;
	}
	
	@Override
	public void onSuccess(String isSuccess) {
		step.showHandleState(true, isSuccess);
	}

	@Override
	public void onError(String isSuccess) {
		step.showHandleState(false, "");
	}

}
