/*
 * When StepTwoPositiveImageCallback reports a failed image load, this runs on the UI thread and
 * resets positiveIcon to the launcher icon.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.R;

class StepTwoPositiveErrorRunnable implements Runnable {
	
	final StepTwoPositiveImageCallback callback;

	StepTwoPositiveErrorRunnable(StepTwoPositiveImageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.step.positiveIcon.setImageResource(R.mipmap.ic_launcher);
	}
}
