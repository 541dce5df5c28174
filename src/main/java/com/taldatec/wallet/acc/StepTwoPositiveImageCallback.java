/*
 * Receives the positive-side image load and runs both outcomes through the step's runOnUiThread. A
 * bitmap goes to BitmapSetRunnable; an error is logged first, then handed to
 * StepTwoPositiveErrorRunnable.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

import com.taldatec.wallet.http.ImageCallback;
import com.taldatec.wallet.util.LogUtils;

class StepTwoPositiveImageCallback extends ImageCallback {

	final CompleteInformationStepTwo step;

	StepTwoPositiveImageCallback(CompleteInformationStepTwo step) {
		this.step = step;
	}

	@Override
	public void onSuccess(final Bitmap p) {

		step.runOnUiThread(new BitmapSetRunnable(this, p));
	}

	@Override
	public void onError(String err) {
		LogUtils.logInfo("idPosImgCallBack=-err:" + err);
		step.runOnUiThread(new StepTwoPositiveErrorRunnable(this));
	}
}
