/*
 * Moves SplashActivity on by calling its startNextActivity when this runnable runs.
 */
package com.taldatec.wallet;

class SplashNextRunnable implements Runnable {

    final SplashActivity activity;

    SplashNextRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startNextActivity();
    }
}
