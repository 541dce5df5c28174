/*
 * Applies an upload outcome to step one's handle slot. It hides the progress bar, stores path
 * under key "2" in the card manager, and sets handleState to SUCCESS or ERROR with only the
 * matching indicator visible.
 */
package com.taldatec.wallet.acc;

import android.view.View;

import com.taldatec.wallet.enu.PhotoState;

class StepOneHandleStateRunnable implements Runnable{
    final CompleteInformationStepOne activity;
    final String path;
    final boolean success;
    StepOneHandleStateRunnable(CompleteInformationStepOne activity, String  path, boolean success){
        this.activity = activity;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        activity.handleProgressBar.setVisibility(View.GONE);
        // Stored on failure too, when StepOneHandleUploadCallback passes an empty string, so a
        // failed upload overwrites any earlier path for key 2.
        activity.cardManager.putValue(String.valueOf(2), path);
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
