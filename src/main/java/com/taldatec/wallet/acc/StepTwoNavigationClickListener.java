/*
 * Handles step two's navigation tap. If the shared PhotoManager reports its data filled, the
 * activity finishes at once; otherwise confirmBackDialog is called.
 */
package com.taldatec.wallet.acc;

import android.view.View;

import com.taldatec.wallet.manager.PhotoManager;

class StepTwoNavigationClickListener implements View.OnClickListener{
    final CompleteInformationStepTwo activity;
    StepTwoNavigationClickListener(CompleteInformationStepTwo activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PhotoManager.getInstance().isDataFilled()) {
            activity.finish();
        } else {
            activity.confirmBackDialog();
        }
    }
}
