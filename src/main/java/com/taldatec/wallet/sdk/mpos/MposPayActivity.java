package com.taldatec.wallet.sdk.mpos;

import android.widget.TextView;

import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.sdk.mpos.task.Order;

import java.util.Hashtable;

/**
 * Pays the held order with a card on the reader (PosManager with MposPayCallback2).
 */
// TODO: shell for now; the card-reader issue completes it (layout, PosManager.init, the
// check-bind and bind requests, the PIN input, postTrade with MposPayResultTask).
public class MposPayActivity extends WalletUI {

    TextView tipsText;
    String address;
    String posId;
    int payType;
    Order order;

    void checkBindStatus() {
    }

    void bindMpos() {
    }

    void postTrade(String data, String posId, int scene) {
    }

    void activitTradeInput(boolean isMcr, Hashtable<String, String> data) {
    }
}
