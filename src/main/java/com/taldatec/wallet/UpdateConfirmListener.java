/*
 * Confirm handler for the update dialog: it shows the splash activity's progress bar, then asks
 * the activity to start the download.
 */
package com.taldatec.wallet;

import android.content.DialogInterface;
import android.view.View;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    UpdateConfirmListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.startDownload();
    }
}
