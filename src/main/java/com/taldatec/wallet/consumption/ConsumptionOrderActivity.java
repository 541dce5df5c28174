/*
 * Collects a payment amount, asks the wallet server for a signed order, then creates a device
 * order and opens the MPOS device list. A confirm tap runs submitPayment, which validates the
 * amount and posts it with PaymentCallback as listener. That callback fills orderInfo and sends
 * code 0 to handler, whose OrderHandler calls buildPayParams and startPayment. OrderTask then
 * stores the created Order in order and sends code 2. The package-private fields orderInfo, order,
 * orderTask and handler are the state these classes share.
 */
package com.taldatec.wallet.consumption;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.sdk.DirectPayRequestParams;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.PayParamNames;
import com.taldatec.wallet.entity.MoOrderInfo;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.sdk.mpos.task.CreateOrderTask;
import com.taldatec.wallet.sdk.mpos.task.Order;
import com.taldatec.wallet.text.DecimalInputWatcher;
import com.taldatec.wallet.util.Base64Utils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ConsumptionOrderActivity extends WalletUI implements View.OnClickListener {

    private Button confirmButton;
    private EditText amountEdit;
    /**
     * Last text read by validateAmount; submitPayment sends this value, so validation must run
     * first.
     */
    private String amount;

    MoOrderInfo orderInfo;
    Order order;

    CreateOrderTask orderTask;
    /**
     * Created with the activity, so it is bound to the constructing thread's looper; the other
     * classes post their results here by message code.
     */
    Handler handler = new OrderHandler(this);

    /**
     * Keeps the running task in orderTask; OrderTask clears it when the task finishes.
     */
    void startPayment(DirectPayRequestParams params) {
        orderTask = new OrderTask(this);
        orderTask.createOrder(params);
    }

    private void initViews() {
        confirmButton = (Button) contentView.findViewById(R.id.consumption_btn);
        confirmButton.setOnClickListener(this);
        amountEdit = (EditText) contentView.findViewById(R.id.consumption_amt_edittext);
        amountEdit.addTextChangedListener(new DecimalInputWatcher(amountEdit));
    }

    /**
     * Accepts only amounts from 10 to 50000 inclusive, otherwise shows a toast and returns false:
     * "9.5" fails the lower bound, "10" passes. Zero is tested first only to give it its own
     * message.
     */
    private boolean validateAmount() {
        amount = amountEdit.getText().toString();
        boolean flag = false;
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(this, "请输入金额");
        } else {


            if (Double.parseDouble(amount) == 0) {
                ToastUtils.showToast(this, "请输入合法金额");
            } else if (Double.parseDouble(amount) > 50000
                    || Double.parseDouble(amount) < 10) {
                ToastUtils.showToast(this, "支付金额必须在10到50000之间");
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Copies the server order field by field into SDK request params, mapping signMsg to
     * sigMessage; orderInfo must already be set by PaymentCallback.
     */
    final DirectPayRequestParams buildPayParams() {
        DirectPayRequestParams params = new DirectPayRequestParams();
        params.apiName = orderInfo.apiName;
        params.apiVersion = orderInfo.apiVersion;
        params.platformID = orderInfo.platformID;
        params.merchNo = orderInfo.merchNo;
        params.tradeNo = orderInfo.tradeNo;
        params.tradeDate = orderInfo.tradeDate;
        params.amt = orderInfo.amt;
        params.merchUrl = orderInfo.merchUrl;
        params.merchParam = orderInfo.merchParam;
        params.tradeSummary = orderInfo.tradeSummary;
        params.sigMessage = orderInfo.signMsg;

        return params;
    }

    private void submitPayment() {

        if (validateAmount()) {

            Map paramMap = new HashMap();

            paramMap.put(CommonParams.METHOD, PayParamNames.METHOD);
            paramMap.put(PayParamNames.AMOUNT, amount);
            paramMap.put(PayParamNames.PLATFORM_ID, SessionManager.getInstance().getLoginResult
                    ().mInfo.platformID);
            paramMap.put(PayParamNames.ACC_NO, SessionManager.getInstance().getLoginResult()
                    .mInfo.accNo);
            paramMap.put(PayParamNames.REMARK, Base64Utils.encodeToString("收款"));

            HttpClient.post(ApiConfig.BASE_URL, paramMap, new PaymentCallback(this));


            // The dialog stays up until PaymentCallback or OrderHandler dismisses it, on failure
            // or once the order is ready.
            LoadingDialogManager.getInstance().show(this);

        }
    }

    @Override
    public void onClick(View view) {
        submitPayment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_consumption_order);
        setCenterTitleRes(R.string.title_activity_consumption_order);
        // enable() only requests the switch and returns at once, so the adapter may still be off
        // when initViews runs.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        initViews();
    }
}
