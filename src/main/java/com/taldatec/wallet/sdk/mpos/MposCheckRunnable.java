package com.taldatec.wallet.sdk.mpos;

/**
 * Runs on the background thread started by MposPayHandler, not on the handler's thread.
 */
class MposCheckRunnable implements Runnable {
    final MposPayHandler handler;
    MposCheckRunnable(MposPayHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.connectBluetooth();
    }
}
