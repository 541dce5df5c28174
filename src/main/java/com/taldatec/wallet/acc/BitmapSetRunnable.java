/*
 * Run on the UI thread by StepTwoPositiveImageCallback, it shows a loaded bitmap in positiveIcon
 * and adds it to the step's bitmaps.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
	final StepTwoPositiveImageCallback callback;
	final Bitmap bitmap;

	BitmapSetRunnable(StepTwoPositiveImageCallback callback, final Bitmap p) {
		this.callback = callback;
		bitmap = p;
	}

	@Override
	public void run() {
		callback.step.positiveIcon.setImageBitmap(bitmap);
		callback.step.bitmaps.add(bitmap);
	}
}
