/*
 * Background task that calls connectDevice on the handler's activity; MposServiceHandler runs it
 * on a new thread.
 */
package com.taldatec.wallet.sdk.mpos;

class MposConnectRunnable implements Runnable{

    final MposServiceHandler handler;

    MposConnectRunnable(MposServiceHandler serviceHandler) {
        this.handler = serviceHandler;
    }

    @Override
    public void run() {
        handler.activity.connectDevice();
    }
}
