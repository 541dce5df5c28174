/*
 * Cancel handler for the update dialog: when forceUpdate equals 1 it finishes the splash activity,
 * and otherwise it calls startNextActivity to continue.
 */
package com.taldatec.wallet;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    UpdateCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.updateInfo.forceUpdate == 1) {
            activity.finish();
        } else {
            activity.startNextActivity();
        }
    }
}
