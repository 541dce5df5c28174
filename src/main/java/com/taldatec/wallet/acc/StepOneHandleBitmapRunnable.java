package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

/**
 * Shows the loaded bitmap and records it in bitmaps; the error path adds nothing.
 */
class StepOneHandleBitmapRunnable implements Runnable{
    final StepOneHandleImageCallback callback;
    final Bitmap bitmap;
    StepOneHandleBitmapRunnable(StepOneHandleImageCallback callback,Bitmap bitmap){
        this.callback = callback;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        callback.activity.handleIcon.setImageBitmap(bitmap);
        callback.activity.bitmaps.add(bitmap);
    }
}
