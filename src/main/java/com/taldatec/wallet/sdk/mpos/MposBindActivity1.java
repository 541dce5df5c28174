package com.taldatec.wallet.sdk.mpos;

import android.os.Handler;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.WalletUI;

/**
 * Binds a card reader with its own QPOSService and MposBindListener.
 */
// TODO: shell for now; the card-reader issue completes it (reader service, connect and
// disconnect, the check-bind and bind requests, the work-key update).
public class MposBindActivity1 extends WalletUI {

    QPOSService qposService;
    String posId;
    Handler uiHandler;
    Runnable timeoutTask;

    static void callUpdateWorkKey(MposBindActivity1 activity, String pik, String pikCheckValue) {
    }

    void checkBindStatus() {
    }

    void bindMpos() {
    }

    void connectBluetooth() {
    }

    void disconnectBluetooth() {
    }
}
