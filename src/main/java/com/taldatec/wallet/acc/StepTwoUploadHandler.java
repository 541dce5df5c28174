package com.taldatec.wallet.acc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class StepTwoUploadHandler extends Handler {

	final CompleteInformationStepTwo step;
	
	StepTwoUploadHandler(CompleteInformationStepTwo step){
		this.step = step;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// what 3 is the positive image and 4 the handle image. obj must be a Bitmap, and other
		// values are ignored. Each bitmap goes into bitmaps after its upload starts.
		switch (msg.what) {
		case 3:
		    Bitmap positiveBitmap= (Bitmap)msg.obj;
			step.positiveIcon.setImageBitmap(positiveBitmap);
			step.positiveCameraButton.setVisibility(View.GONE);
			step.uploadPositiveImage();
			step.bitmaps.add(positiveBitmap);
			break;
		case 4:
		    Bitmap handleBitmap= (Bitmap)msg.obj;
			step.handleIcon.setImageBitmap(handleBitmap);
			step.handleCameraButton.setVisibility(View.GONE);
			step.uploadHandleImage();
			step.bitmaps.add(handleBitmap);
			break;
		}
		
	}
}
