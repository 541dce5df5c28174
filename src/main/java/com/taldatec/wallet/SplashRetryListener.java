package com.taldatec.wallet;

import android.content.DialogInterface;
import android.view.View;

class SplashRetryListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.startDownload();
    }
}
