package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
	final IdPosImageCallback callback;
	final Bitmap bitmap;

	BitmapSetRunnable(IdPosImageCallback callback, final Bitmap p) {
		this.callback = callback;
		bitmap = p;
	}

	@Override
	public void run() {
		callback.step.positiveIcon.setImageBitmap(bitmap);
		// Added to tasks the same way as the images in ImageHandler.
		callback.step.tasks.add(bitmap);
	}
}
