/*
 * Dispatches messages that carry a bitmap for one of step one's identity-card slots, chosen by
 * what: 0 for positive, 1 for reverse, 2 for handle. These match the card-manager keys "0" to "2"
 * that the state runnables write. Each case displays the bitmap and starts that slot's upload in
 * the same order.
 */
package com.taldatec.wallet.acc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 上传图片消息
 */
class StepOneUploadHandler extends Handler{
    final CompleteInformationStepOne activity;
    StepOneUploadHandler(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored. obj is cast without a check, so a what of 0 to 2 with a
        // non-Bitmap obj throws ClassCastException.
        switch (msg.what) {
            case 0:
                // obj must be a Bitmap; the slot shows it, hides its camera button, starts its
                // upload, then adds it to bitmaps.
                Bitmap positiveBitmap = (Bitmap) msg.obj;
                activity.positiveIcon.setImageBitmap(positiveBitmap);
                activity.positiveCameraButton.setVisibility(View.GONE);
                activity.uploadPositiveImage();
                activity.bitmaps.add(positiveBitmap);
                break;
            // Same steps as case 0, applied to the reverse slot's views and upload.
            case 1:
                Bitmap reverseBitmap = (Bitmap) msg.obj;
                activity.reverseIcon.setImageBitmap(reverseBitmap);
                activity.reverseCameraButton.setVisibility(View.GONE);
                activity.uploadReverseImage();
                activity.bitmaps.add(reverseBitmap);
                break;
            // Same steps as case 0, applied to the handle slot's views and upload.
            case 2:
                Bitmap handleBitmap = (Bitmap) msg.obj;
                activity.handleIcon.setImageBitmap(handleBitmap);
                activity.handleCameraButton.setVisibility(View.GONE);
                activity.uploadHandleImage();
                activity.bitmaps.add(handleBitmap);
                break;
        }
    }
}
