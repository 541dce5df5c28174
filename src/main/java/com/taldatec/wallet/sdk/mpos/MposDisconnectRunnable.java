/*
 * Runnable wrapper that lets the activity's disconnectDevice be run by a Handler or thread.
 */
package com.taldatec.wallet.sdk.mpos;

class MposDisconnectRunnable implements Runnable{

    final MposDirectPayActivity activity;

    MposDisconnectRunnable(MposDirectPayActivity activity) {
        this.activity = activity;
    }

    @Override

    public void run() {
        activity.disconnectDevice();
    }
}
