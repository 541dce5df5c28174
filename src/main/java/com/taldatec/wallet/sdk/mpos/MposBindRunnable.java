/*
 * Runs MposDirectBindActivity.bindMpos on whichever thread executes this runnable.
 */
package com.taldatec.wallet.sdk.mpos;

class MposBindRunnable implements Runnable{
    final MposDirectBindActivity activity;
    MposBindRunnable(MposDirectBindActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.bindMpos();
    }
}
