/*
 * Starts the given intent from SplashActivity and closes the splash screen. If the activity has
 * been flagged as stopped by the time this runs, it does nothing.
 */
package com.taldatec.wallet;

import android.content.Intent;

class DelayedStartRunnable implements Runnable {

    final SplashActivity activity;
    final Intent intent;

    DelayedStartRunnable(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!activity.stopped) {
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
