package com.taldatec.wallet.sdk.mpos;

/**
 * Runs on the background thread started by MposBindHandler, not on the handler's thread.
 */
class MposBindConnectRunnable implements Runnable {
    final MposBindHandler handler;
    MposBindConnectRunnable(MposBindHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.connectBluetooth();
    }
}
