package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

/**
 * Shows the loaded bitmap and records it in bitmaps; the error path records nothing there.
 */
class StepOnePositiveBitmapRunnable implements Runnable{
    final StepOnePositiveImageCallback callback;
   final Bitmap bitmap;
    StepOnePositiveBitmapRunnable(StepOnePositiveImageCallback callback,Bitmap bitmap){
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.activity.positiveIcon.setImageBitmap(bitmap);
        callback.activity.bitmaps.add(bitmap);
    }
}
