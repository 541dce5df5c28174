/*
 * Starts a photo capture for the identity-card step. It hides the keyboard, records the pressed
 * button as the activity's lastCameraButton, then asks the card manager to take a photo.
 */
package com.taldatec.wallet.acc;

import android.view.View;
import android.widget.Button;

import com.taldatec.wallet.util.KeyboardUtils;

class StepOneCameraClickListener implements View.OnClickListener{
    final CompleteInformationStepOne activity;
    StepOneCameraClickListener(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        activity.lastCameraButton = (Button) v;
        activity.cardManager.takePhoto(activity,33);
    }
}
