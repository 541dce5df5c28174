package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

class StepTwoPositiveBitmapRunnable implements Runnable {
	final StepTwoPositiveImageCallback callback;
	final Bitmap bitmap;

	StepTwoPositiveBitmapRunnable(StepTwoPositiveImageCallback callback, final Bitmap p) {
		this.callback = callback;
		bitmap = p;
	}

	@Override
	public void run() {
		callback.step.positiveIcon.setImageBitmap(bitmap);
		callback.step.tasks.add(bitmap);
	}
}
