/*
 * Starts the bind connection work on a new thread when a message with code 111 arrives. Other
 * messages are ignored.
 */
package com.taldatec.wallet.sdk.mpos;

import android.os.Handler;
import android.os.Message;

class MposBindHandler extends Handler{
    final MposDirectBindActivity activity;

    MposBindHandler(MposDirectBindActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 111){
            // A fresh thread is started for each such message, so nothing is reused between runs.
            Thread thread = new Thread(new MposBindConnectRunnable(this));
            thread.start();
        }
    }
}
