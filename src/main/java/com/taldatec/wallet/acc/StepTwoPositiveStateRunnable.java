/*
 * Applies an upload outcome to step two's positive slot. It hides the progress bar, stores path
 * under key "3" in the card manager, and sets positiveState to SUCCESS or ERROR with only the
 * matching indicator visible.
 */
package com.taldatec.wallet.acc;

import android.view.View;

import com.taldatec.wallet.enu.PhotoState;

class StepTwoPositiveStateRunnable implements Runnable{
    final CompleteInformationStepTwo activity;
    final String path;
    final boolean success;
    StepTwoPositiveStateRunnable(CompleteInformationStepTwo activity,String path,boolean success){
        this.activity = activity;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        activity.positiveProgressBar.setVisibility(View.GONE);
        // Key 3 differs from step one's keys 0 to 2 and from step two's handle key 4.
        activity.cardManager.putValue(String.valueOf(3), path);
        if (success) {
            activity.positiveState = PhotoState.SUCCESS;
            activity.positiveResultArrow.setVisibility(View.VISIBLE);
            activity.positiveFailedIcon.setVisibility(View.GONE);
        } else {
            activity.positiveState = PhotoState.ERROR;
            activity.positiveResultArrow.setVisibility(View.GONE);
            activity.positiveFailedIcon.setVisibility(View.VISIBLE);
        }
    }
}
