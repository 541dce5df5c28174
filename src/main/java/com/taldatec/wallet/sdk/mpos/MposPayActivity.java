package com.taldatec.wallet.sdk.mpos;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.sdk.mpos.device.OrderHolder;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.sdk.mpos.task.Order;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.view.MoPasswordKeyboard;
import com.taldatec.wallet.view.PasswordFinishListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays the held order with a card on the reader (PosManager with MposPayReaderCallback). The reader
 * at "address" is connected, checked with the server (signing in with a work key when needed),
 * then asked for the order amount; the card data goes out through MposPayResultTask.
 */
public class MposPayActivity extends WalletUI implements PasswordFinishListener {

    TextView tipsText;
    String address;
    String posId;
    int payType;
    int scene;
    Order order;
    private TextView amountText;
    private MoPasswordKeyboard keyboard;
    private boolean mcrInput;
    private Hashtable<String, String> tradeData;

    /**
     * Needs a logged-in session. posId must already be set from the reader.
     */
    void checkBindStatus() {
        MposBindActivity.requestBindStatus(posId, new MposPayResponseCallback(this));
    }

    void bindMpos() {
        MposBindActivity.requestBind(posId, new MposTradeResponseCallback(this));
    }

    /**
     * The reader's id goes as the KSN and the scene as a decimal string, as in MposDirectPayActivity.
     */
    void postTrade(String data, String posId, int scene) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PayRequestType.TRADE_TYPE_KEY, PayRequestType.TRADE_TYPE);
        params.put(PayRequestType.PAY_MODE_KEY, PayRequestType.PAY_MODE);
        params.put(PayRequestType.KSN_KEY, posId);
        params.put(PayRequestType.ORDER_NO_KEY, order.orderNo);
        params.put(PayRequestType.ORDER_DATE_KEY, order.orderDate);
        params.put(PayRequestType.SCENE_KEY, String.valueOf(scene));
        params.put(PayRequestType.IC_DATA_KEY, data);
        this.scene = scene;
        new MposPayResultTask(this).executeAsync(params);
    }

    /**
     * Opens the PIN keyboard. A swiped card's data waits here for the PIN; for a chip card the PIN
     * goes to the reader.
     */
    void showPinKeyboard(boolean isMcr, Hashtable<String, String> data) {
        mcrInput = isMcr;
        tradeData = data;
        keyboard.showPop();
    }

    /**
     * Only a complete PIN is taken; the keyboard stays open otherwise.
     */
    @Override
    public void onPasswordResult(boolean complete, String pin) {
        if (complete) {
            tipsText.setText("消费中，请稍后...");
            if (mcrInput) {
                tradeData.put("pinblock", pin);
                postTrade(new JSONObject(tradeData).toString(), posId, PayRequestType.MCR_PAY);
            } else {
                PosManager.getInstance().sendPin(pin);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mpos_card_pay);
        setCenterTitleRes(R.string.title_activity_mpos_pay);
        address = getIntent().getStringExtra("address");
        order = OrderHolder.getInstance().getOrder();
        tipsText = (TextView) contentView.findViewById(R.id.mpos_card_pay_tips_textview);
        amountText = (TextView) contentView.findViewById(R.id.mpos_card_pay_amt_text);
        amountText.setText(NumberFormatUtils.formatNumber(Double.valueOf(order.amt).doubleValue()));
        keyboard = new MoPasswordKeyboard(this, getWindow());
        keyboard.setKeyboardPasswordFinishListener(this);
        // MposCallback.onInitSuccess asks MposPayReaderCallback to connect to address.
        PosManager.getInstance().init(new Handler(), new MposPayReaderCallback(this));
    }

    @Override
    protected void onDestroy() {
        PosManager.getInstance().disconnect();
        super.onDestroy();
    }
}
