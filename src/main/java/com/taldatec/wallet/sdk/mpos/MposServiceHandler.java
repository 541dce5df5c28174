/*
 * Handler for MposDirectPayActivity that, on message 111, starts a new thread running
 * MposConnectRunnable, so connectDevice does not run on this handler's thread.
 */
package com.taldatec.wallet.sdk.mpos;

import android.os.Handler;
import android.os.Message;

import com.taldatec.wallet.util.LogUtils;

class MposServiceHandler extends Handler{

    MposServiceHandler(MposDirectPayActivity activity) {
        this.activity = activity;
    }

    final MposDirectPayActivity activity;

    @Override
    public void handleMessage(Message msg) {

        // Other message codes are ignored; each 111 message starts its own thread, so repeated
        // messages call connectDevice repeatedly.
        if (msg.what == 111) {
            LogUtils.logInfo("connectMPosService");
            new Thread(new MposConnectRunnable(MposServiceHandler.this)).start();
        }
    }
}
