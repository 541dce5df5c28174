/*
 * One screen handles both transfer directions. onCreate reads isOut from the intent, then
 * initViews picks the titles, tips and endpoint path, and for transfer-in the allowed amount from
 * the mbbLAmt extra. A locally drawn captcha image is shown and its code kept in codeKey; tapping
 * the image draws a new one. Confirming runs validateInput, which also stores the entered amount
 * in amtText. submitTransfer then posts the amount and merchant ids to the chosen path and hands
 * the response to TransferCallback.
 */
package com.taldatec.wallet.baby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.text.DecimalInputWatcher;
import com.taldatec.wallet.util.CaptchaUtil;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MoBabyTransferActivity extends MoBabyUI implements View.OnClickListener {

    private EditText amtEdit;
    private EditText codeEdit;

    private ImageView codeImageView;

    private TextView centerAmtTitleView, centerAmtView, amtTipsView;

    /**
     * Text of the captcha now shown, compared with the user's entry ignoring case.
     */
    private String codeKey;

    private Button sureBtn;

    /**
     * Set by validateInput and read by submitTransfer, which posts only after validation passes,
     * so the posted amount is always the text just checked.
     */
    private String amtText;

    /**
     * Endpoint suffix chosen in initViews: payOut when isOut is true, payIn otherwise.
     */
    private String payPath;

    private com.squareup.okhttp.Call requestCall;

    /**
     * Defaults to true, and the intent extra also defaults to true, so a missing extra opens the
     * transfer-out form.
     */
    boolean isOut = true;

    /**
     * Set only on the transfer-in path, and 0 when there is no extra. It is used only in the tip
     * text.
     */
    private double transferAmt;

    private void initViews() {

        amtEdit = (EditText) contentView.findViewById(R.id.mo_baby_transfer_amt_edittext);

        amtEdit.addTextChangedListener(new DecimalInputWatcher(amtEdit));

        codeEdit = (EditText) contentView.findViewById(R.id.mo_baby_transfer_code_edittext);

        centerAmtTitleView = (TextView) findViewById(R.id.mo_baby_transfer_center_amt_title);
        centerAmtView = (TextView) contentView.findViewById(R.id.mo_baby_transfer_center_amt_textview);
        sureBtn = (Button) findViewById(R.id.mo_baby_transfer_sure_btn);

        amtTipsView = (TextView) findViewById(R.id.mo_baby_transfer_amt_tips);

        sureBtn.setOnClickListener(this);

        if (isOut) {

            setCenterTitle("转出");
            centerAmtTitleView.setText("Mo宝宝总金额");
            centerAmtView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBAmt)));
            sureBtn.setText("确认转出");
            // The out tip formats the session principal into the string resource, while the in tip
            // below uses transferAmt.
            amtTipsView.setText(String.format(getResources().getString(R.string.mo_baby_transfer_out_tips),NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBAmt))));
            payPath = "mobb/payOut";
            amtEdit.setHint("转出金额");

        } else {

            transferAmt = getIntent().getDoubleExtra("mbbLAmt",0);
            setCenterTitle("转入");

            centerAmtTitleView.setText("可用余额");
            centerAmtView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.usable)));
            sureBtn.setText("确认转入");
            amtTipsView.setText(String.format(getResources().getString(R.string.mo_baby_transfer_in_tips),NumberFormatUtils.formatNumber(transferAmt)));
            payPath = "mobb/payIn";
            amtEdit.setHint("转入金额");

        }

        codeImageView = (ImageView) findViewById(R.id.mo_baby_transfer_code_img);

        // The image and codeKey are refreshed together here and in onClick, so the entry is always
        // checked against the code now on screen.
        codeImageView.setImageBitmap(CaptchaUtil.getInstance().createBitmap());

        codeImageView.setOnClickListener(this);

        codeKey = CaptchaUtil.getInstance().getCode();
    }

    /**
     * Runs three checks in order: both fields are filled, the captcha matches ignoring case, and
     * the amount is not zero. It toasts and returns false at the first check that fails.
     */
    private boolean validateInput() {

        amtText = amtEdit.getText().toString();

        String code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(amtText) || TextUtils.isEmpty(code)) {

            ToastUtils.showFillInfoToast(this);

            return false;

        }

        // Lowercasing both sides lets an entry of aB3 match a code of Ab3.
        if (!TextUtils.equals(code.toLowerCase(), codeKey.toLowerCase())) {

            ToastUtils.showToast(this, "输入验证码错误");
            return false;
        }

        // Only an amount equal to zero is rejected here; 0, 0.0 and 0.00 all parse to 0.
        if(Double.parseDouble(amtText) == 0){
            ToastUtils.showToast(this, "请输入合法金额");
            return false;
        }

        return true;
    }

    /**
     * Returns before building the request if validation fails, so the map is built only from
     * checked input.
     */
    private void submitTransfer() {

        if (!validateInput()) {
            return;
        }
        Map params = new HashMap();

        params.put("merchNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("platformID", SessionManager.getInstance().getLoginResult().mInfo.platformID);

        params.put("amt", amtText);
        params.put("merchOper", SessionManager.getInstance().getLoginResult().mInfo.id);

        HttpClient.post(ApiConfig.BASE_URL + payPath, params, new TransferCallback(this));

        LoadingDialogManager.getInstance().show(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mo_baby_transfer_code_img:
                codeImageView.setImageBitmap(CaptchaUtil.getInstance().createBitmap());
                codeKey = CaptchaUtil.getInstance().getCode();
                break;
            case R.id.mo_baby_transfer_sure_btn:

                submitTransfer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mo_baby_transfer);

        // This must be read before initViews, which branches on isOut.
        isOut = getIntent().getBooleanExtra("isOut", true);

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(requestCall != null){
            requestCall.cancel();
        }
    }
}
