/*
 * Lets the merchant withdraw part of the usable balance. The screen shows that balance from the
 * login result kept by SessionManager and limits the amount field through a DecimalInputWatcher.
 * The submit button checks the amount locally, then posts an apply request built from the
 * session's mobile number and account number. A loading dialog stays up until
 * WithdrawalSubmitCallback handles the reply and either closes this screen or shows a message.
 */
package com.taldatec.wallet.withdrawal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.ParamKeys;
import com.taldatec.wallet.api.WithdrawalParams;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.text.DecimalInputWatcher;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现：从可用余额提到商户自己的结算账户
 */
public class WithdrawalActivity extends WalletUI implements View.OnClickListener {

    private TextView usableAmtText;
    private EditText amountEdit;
    private Button submitButton;

    private void initViews() {
        // contentView is only usable after setContentLayout, so onCreate must call this method
        // after that.
        usableAmtText = (TextView) contentView.findViewById(R.id.withdrawal_usable_amt_textview);
        // The balance arrives as a string; it is parsed to a double here only so NumberFormatUtils
        // can format it.
        usableAmtText.setText(NumberFormatUtils.formatNumber(Double.parseDouble(SessionManager.getInstance().getLoginResult().mBalance.usable)));

        amountEdit = (EditText) contentView.findViewById(R.id.withdrawal_amt_edittext);
        amountEdit.addTextChangedListener(new DecimalInputWatcher(amountEdit));
        submitButton = (Button) contentView.findViewById(R.id.withdrawal_sure_btn);
        submitButton.setOnClickListener(this);
    }

    private void submitWithdrawal() {
        String amount = amountEdit.getText().toString();
        // Checked locally, before any request is sent.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(this, "请输入提现金额");
            return;
        } else if (Double.parseDouble(amount) == 0) {
            ToastUtils.showToast(this, "请输入合法金额");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(CommonParams.METHOD, WithdrawalParams.APPLY_METHOD);
        params.put(ParamKeys.MOBILE_NO, SessionManager.getInstance().getMobileNo());
        // The account number comes from the login result, so a session must exist when this runs.
        params.put(ParamKeys.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put(WithdrawalParams.AMOUNT, amount);

        HttpClient.post(
                ApiConfig.BASE_URL,
                params,
                new WithdrawalSubmitCallback(this));

        // The dialog is shown after the request is queued; the callback dismisses it on success
        // and on failure.
        LoadingDialogManager.getInstance().show(this);
    }

    @Override
    public void onClick(View v) {
        // This activity is the listener for its own button, so the click is routed by view id.
        if (v.getId() == R.id.withdrawal_sure_btn) {
            submitWithdrawal();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_withdrawal);
        setCenterTitleRes(R.string.title_activity_withdrawal);
        initViews();
    }
}
