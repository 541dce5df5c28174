/*
 * Applies an upload outcome to step one's reverse slot. It hides the progress bar, stores path
 * under key "1" in the card manager, and sets reverseState to SUCCESS or ERROR with only the
 * matching indicator visible.
 */
package com.taldatec.wallet.acc;

import android.view.View;

import com.taldatec.wallet.enu.PhotoState;

class StepOneReverseStateRunnable implements Runnable{
    final CompleteInformationStepOne activity;
    final String path;
    final boolean success;
    StepOneReverseStateRunnable(CompleteInformationStepOne activity, String path, boolean success){
        this.activity = activity;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        activity.reverseProgressBar.setVisibility(View.GONE);
        // Stored on failure too, when StepOneReverseUploadCallback passes an empty string, so a
        // failed upload overwrites any earlier path for key 1.
        activity.cardManager.putValue(String.valueOf(1), path);
        if (success) {
            activity.reverseState = PhotoState.SUCCESS;
            activity.reverseResultArrow.setVisibility(View.VISIBLE);
            activity.reverseFailedIcon.setVisibility(View.GONE);
        } else {
            activity.reverseState = PhotoState.ERROR;
            activity.reverseResultArrow.setVisibility(View.GONE);
            activity.reverseFailedIcon.setVisibility(View.VISIBLE);
        }
    }
}
