package com.taldatec.wallet.sdk.mpos;

/**
 * Wraps bindMpos so it can be posted or run on another thread.
 */
class MposBindRunnable implements Runnable{
    final MposBindActivity1 activity;
    MposBindRunnable(MposBindActivity1 activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.bindMpos();
    }
}
