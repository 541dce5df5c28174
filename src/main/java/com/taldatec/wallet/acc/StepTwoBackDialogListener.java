/*
 * Dialog button listener for step two that finishes the activity for any button, ignoring which.
 */
package com.taldatec.wallet.acc;

import android.content.DialogInterface;

class StepTwoBackDialogListener implements DialogInterface.OnClickListener{
    final CompleteInformationStepTwo activity;
    StepTwoBackDialogListener(CompleteInformationStepTwo activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
