/*
 * Applies an upload outcome to step two's handle slot. It hides the progress bar, stores path
 * under key "4" in the card manager, and sets handleState to SUCCESS or ERROR.
 */
package com.taldatec.wallet.acc;

import android.view.View;

import com.taldatec.wallet.enu.PhotoState;

class StepTwoHandleStateRunnable implements Runnable{
    final CompleteInformationStepTwo activity;
    final String path;
    final boolean success;
    StepTwoHandleStateRunnable(CompleteInformationStepTwo activity,String path,boolean success){
        this.activity = activity;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        activity.handleProgressBar.setVisibility(View.GONE);
        activity.handleResultArrow.setVisibility(View.VISIBLE);
        activity.handleFailedIcon.setVisibility(View.VISIBLE);
        activity.cardManager.putValue(String.valueOf(4), path);
        // This branch decides the final indicators. SUCCESS leaves only the result arrow visible
        // and ERROR only the failure icon, overriding the visibility set just above.
        if (success) {
            activity.handleState = PhotoState.SUCCESS;
            activity.handleResultArrow.setVisibility(View.VISIBLE);
            activity.handleFailedIcon.setVisibility(View.GONE);
        } else {
            activity.handleState = PhotoState.ERROR;
            activity.handleResultArrow.setVisibility(View.GONE);
            activity.handleFailedIcon.setVisibility(View.VISIBLE);
        }
    }
}
