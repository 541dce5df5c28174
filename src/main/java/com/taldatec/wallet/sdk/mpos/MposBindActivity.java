package com.taldatec.wallet.sdk.mpos;

import com.taldatec.wallet.WalletUI;

/**
 * Binds a card reader to the merchant account (PosManager with MposBindCallback).
 */
// TODO: shell for now; the card-reader issue completes it (reader choice, loading dialog,
// PosManager.init and connect, the check-bind and bind requests).
public class MposBindActivity extends WalletUI {

    String posId;
    String address;
    boolean isSettings;

    void checkBindStatus() {
    }

    void bindMpos() {
    }
}
