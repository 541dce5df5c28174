/*
 * Sets MainActivity.firstBackPress to true when run, so the first back-press state is ready again.
 */
package com.taldatec.wallet;

class EnableFlagRunnable implements Runnable {

    final MainActivity activity;

    EnableFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstBackPress = true;
    }
}
