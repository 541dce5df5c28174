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
        // what 0, 1 and 2 select the positive, reverse and handle slots; other values are ignored.
        switch (msg.what) {
            case 0:
                // obj must be a Bitmap; the slot shows it, hides its camera button, starts its
                // upload, then adds it to bitmaps.
                Bitmap bit = (Bitmap) msg.obj;
                activity.positiveIcon.setImageBitmap(bit);
                activity.positiveCameraButton.setVisibility(View.GONE);
                activity.uploadPositiveImage();
                activity.bitmaps.add(bit);
                break;
            case 1:
                Bitmap bit1 = (Bitmap) msg.obj;
                activity.reverseIcon.setImageBitmap(bit1);
                activity.reverseCameraButton.setVisibility(View.GONE);
                activity.uploadReverseImage();
                activity.bitmaps.add(bit1);
                break;
            case 2:
                Bitmap bit2 = (Bitmap) msg.obj;
                activity.handleIcon.setImageBitmap(bit2);
                activity.handleCameraButton.setVisibility(View.GONE);
                activity.uploadHandleImage();
                activity.bitmaps.add(bit2);
                break;
        }
    }
}
