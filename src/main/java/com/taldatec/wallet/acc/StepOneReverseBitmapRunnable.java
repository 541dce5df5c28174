package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

/**
 * Shows the loaded bitmap and records it in bitmaps; the error path records nothing there.
 */
class StepOneReverseBitmapRunnable implements Runnable{
    final StepOneReverseImageCallback callback;
    final Bitmap bitmap;
    StepOneReverseBitmapRunnable(StepOneReverseImageCallback callback,Bitmap bitmap){
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.activity.reverseIcon.setImageBitmap(bitmap);
        callback.activity.bitmaps.add(bitmap);
    }
}
