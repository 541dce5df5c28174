package com.taldatec.wallet.acc;

import android.graphics.Bitmap;

/**
 * Shows the loaded bitmap and records it in bitmaps; the error path records nothing there.
 */
class StepTwoHandleBitmapRunnable implements Runnable{
    final StepTwoHandleImageCallback callback;
    final Bitmap bitmap;
    StepTwoHandleBitmapRunnable(StepTwoHandleImageCallback callback, Bitmap bitmap){
        this.callback = callback;
        this.bitmap  = bitmap;
    }

    @Override
    public void run() {
        callback.activity.handleIcon.setImageBitmap(bitmap);
        callback.activity.bitmaps.add(bitmap);
    }
}
