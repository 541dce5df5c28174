/*
 * Routes a tap on step two's back control straight to the activity's confirmBackDialog, with no
 * other checks.
 */
package com.taldatec.wallet.acc;

import android.view.View;

class StepTwoBackClickListener implements View.OnClickListener{
    final CompleteInformationStepTwo activity;
    StepTwoBackClickListener(CompleteInformationStepTwo activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmBackDialog();
    }
}
