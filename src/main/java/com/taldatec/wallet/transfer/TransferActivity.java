/*
 * Collects a bank transfer and confirms it with an SMS code in two server steps. onCreate reads
 * "hasContactor" and an optional MoContactor from the intent, and initViews shows either the saved
 * account's details or an entry form with a bank picker opened with request code 81. The code
 * button calls submitTransfer, which validates, posts the transfer application and starts a
 * countdown; once smsSerial has a value, pressing it again either resends the code for an
 * unchanged card and amount or applies again. The submit button needs the serial and a typed code,
 * then shows a fee confirmation dialog, and confirmTransfer posts the serial and code. Replies go
 * to callback classes that receive this activity.
 */
package com.taldatec.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.BankListActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.SaveTransAcctParams;
import com.taldatec.wallet.api.SmsCodeParams;
import com.taldatec.wallet.api.TransferApplyParams;
import com.taldatec.wallet.database.ContactorDao;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.CountdownManager;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.text.DecimalInputWatcher;
import com.taldatec.wallet.text.SpaceFormatWatcher;
import com.taldatec.wallet.util.Base64Utils;
import com.taldatec.wallet.util.DateUtil;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.util.ResourceUtils;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class TransferActivity extends WalletUI implements View.OnClickListener {

    private MoBankData bankData;
    private TextView remainAmtText;
    private TextView usableAmtText;
    
    // contactor detail
    private View contactorDetailLayout;
    private TextView contactorAccNameText;
    private TextView contactorBankNoText;
    private TextView contactorBankNameText;
    private ImageView bankIcon;
    
    private EditText amountEdit;
    private EditText remarkEdit;
    
    // sms code layout
    private EditText smsCodeEdit;
    private Button smsButton;
    private Button submitButton;
    
    /**
     * Serial of the current transfer application; it is not assigned in this class, and both
     * buttons branch on whether it is empty.
     */
    String smsSerial;
    
    /**
     * Whether the screen was opened with a saved contactor. It picks the layout in initViews, and
     * the source of name and card number in validateInput and onClick.
     */
    private boolean hasContactor = false;
    private View bankInfoLayout;
    private EditText accNameEdit;
    private EditText cardNoEdit;
    private EditText siteEdit;
    private TextView bankInfoText;
    MoContactor contactor;
    
    /**
     * Values captured by validateInput; the request methods and the resend check use these rather
     * than the live text fields.
     */
    private String amount;
    private String accName;
    private String cardNo;
    private String remark;
    private String smsCode;
    
    ContactorDao contactorDao;
    
    private void initViews() {
        remainAmtText = (TextView) contentView.findViewById(R.id.remain_amt_value_textview);
        usableAmtText = (TextView) contentView.findViewById(R.id.usabel_amt_value_textview);
        
        // Balances are stored as strings. A non-numeric value makes Double.parseDouble throw during
        // onCreate.
        remainAmtText.setText(NumberFormatUtils.formatNumber(Double.parseDouble(SessionManager.getInstance().getLoginResult().mBalance.total)));
        usableAmtText.setText(NumberFormatUtils.formatNumber(Double.parseDouble(SessionManager.getInstance().getLoginResult().mBalance.usable)));
        
        
        /*
         * Contact Detail Layout
         */
        contactorDetailLayout = contentView.findViewById(R.id.transfer_contactor_detail_layout_view);
        contactorAccNameText = (TextView) contentView.findViewById(R.id.transfer_contactor_detail_layout_bank_acc_name_textview);
        contactorBankNoText = (TextView) contentView.findViewById(R.id.transfer_contactor_detail_layout_bank_no_textview);
        contactorBankNameText = (TextView) contentView.findViewById(R.id.transfer_contactor_detail_layout_bank_name_textview);
        bankIcon = (ImageView) contentView.findViewById(R.id.transfer_contactor_detail_layout_bank_icon);
        
        amountEdit = (EditText) contentView.findViewById(R.id.transfer_amt_edittext);
        amountEdit.addTextChangedListener(new DecimalInputWatcher(amountEdit));
        remarkEdit = (EditText) contentView.findViewById(R.id.transfer_remark_edittext);
        
        smsCodeEdit = (EditText) contentView.findViewById(R.id.transfer_dynamic_code_edittext);
        smsButton = (Button) contentView.findViewById(R.id.transfer_dynamic_code_btn);
        submitButton = (Button) contentView.findViewById(R.id.transfer_sure_submit_btn);
        smsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        /*
         * Edit Layout
         */
        bankInfoLayout = contentView.findViewById(R.id.transfer_bank_info_edittext_layout_view);
        accNameEdit = (EditText) contentView.findViewById(R.id.transfer_bank_info_edittext_layout_bank_acc_name_edittext);
        cardNoEdit = (EditText) contentView.findViewById(R.id.transfer_bank_info_edittext_layout_bank_card_no_edittext);
        cardNoEdit.addTextChangedListener(new SpaceFormatWatcher(cardNoEdit));
        
        siteEdit = (EditText) contentView.findViewById(R.id.transfer_bank_info_edittext_layout_acc_site_edittext);
        bankInfoText = (TextView) contentView.findViewById(R.id.transfer_bank_info_edittext_layout_bank_info_textview);
        bankInfoText.setOnClickListener(this);
        
        // In contactor mode the account details come from the contactor, and bankData is rebuilt
        // from its code and name, so the bank picker row is hidden.
        if (hasContactor && contactor != null) {
            contactorDetailLayout.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.GONE);
            
            contactorAccNameText.setText(contactor.bankAccName);
            contactorBankNoText.setText(contactor.bankAccNo);
            contactorBankNameText.setText(contactor.bankName);
            
            bankData = new MoBankData();
            bankData.name = contactor.bankName;
            bankData.code = contactor.bankCode;
            
            // The bank code also picks the icon through ResourceUtils.
            bankIcon.setImageResource(ResourceUtils.getMipmapId(this, bankData.code));
        } else {
            contactorDetailLayout.setVisibility(View.GONE);
            bankInfoLayout.setVisibility(View.VISIBLE);
        }
        
        contactorDao = new ContactorDao(this);
        contactorDao.open();
        
    }
    
    private boolean validateInput() {
        
        amount = amountEdit.getText().toString();
        remark = remarkEdit.getText().toString();
        
        // The amount is checked before the account: first empty, then zero, then above 50000.
        // "0.00" is rejected as zero, "50000" passes and "50000.01" is too large. A value
        // Double.parseDouble cannot read throws.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(this, "请将信息填写完整");
            return false;
        } else if (Double.parseDouble(amount) == 0) {
            ToastUtils.showToast(this, "请输入合法金额");
            return false;
        } else if (Double.parseDouble(amount) > 50000) {
            ToastUtils.showToast(this, "金额不能超过五万");
            return false;
        }
        
        
        if (hasContactor && contactor != null) {
            accName = contactor.bankAccName;
            // Spaces are stripped here and in the form branch alike. The log masks every digit
            // followed by four more, so "6222021234567890" logs as "************7890".
            cardNo = contactor.bankAccNo.replaceAll(" ", "");
            LogUtils.logInfo("bankCardNo:" + cardNo.replaceAll("\\d(?=\\d{4})", "*"));
        } else {
            accName = accNameEdit.getText().toString();
            cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
            LogUtils.logInfo("bankCardNo:" + cardNo.replaceAll("\\d(?=\\d{4})", "*"));
        }
        
        if (TextUtils.isEmpty(accName) 
                || TextUtils.isEmpty(cardNo)
                || null == bankData) {
            ToastUtils.showToast(this, "请将信息填写完整");
            return false;
        } else {
            // The remark is optional here; it is sent Base64-encoded by submitTransfer.
            if (TextUtils.isEmpty(remark)) {
                remark = "";
            }
            return true;
        }
        
    }
    
    private void submitTransfer() {
        if (validateInput()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(CommonParams.METHOD, TransferApplyParams.METHOD);
            params.put(TransferApplyParams.AMOUNT, amount);
            params.put(TransferApplyParams.BANK_CODE, bankData.code);
            params.put(TransferApplyParams.CARD_NO, cardNo);
            params.put(TransferApplyParams.ACC_NAME, accName);
            params.put(TransferApplyParams.BANK_NAME, bankData.name);
            // The user id here is the session info's id, not the mobile number that the contactor
            // requests send.
            params.put(TransferApplyParams.USER_ID, SessionManager.getInstance().getLoginResult().mInfo.id);
            // The remark is Base64-encoded, then trimmed.
            params.put(TransferApplyParams.REMARK, Base64Utils.encodeToString(remark).trim());
            params.put(TransferApplyParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
            
            HttpClient.post(
                    ApiConfig.BASE_URL,
                    params,
                    new TransferCallback(this));
            // The countdown on the code button starts right after the post call, without waiting
            // for the reply.
            CountdownManager.getInstance().start(this, smsButton);
        }
    } 
    
    private void resendSmsCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(CommonParams.METHOD, SmsCodeParams.METHOD);
        // A resend carries only the serial of the existing application; card, amount and the other
        // details are not sent again.
        params.put(SmsCodeParams.SERIAL, smsSerial);
        
        HttpClient.post(
                ApiConfig.BASE_URL,
                params,
                new ResendSmsCallback(this));
        CountdownManager.getInstance().start(this, smsButton);
    }
    
    
    final void confirmTransfer() {
        // In form mode a new contactor is created. In contactor mode the object passed in through
        // the intent is overwritten with the validated values.
        if (contactor == null) {
            contactor = new MoContactor();
        }
        
        contactor.bankAccName = accName;
        contactor.bankAccNo = cardNo;
        contactor.bankCode = bankData.code;
        contactor.bankName = bankData.name;
        contactor.remark = remark;
        // The record is stamped with the current time from DateUtil.
        contactor.time = DateUtil.getCurrentTime();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put(CommonParams.METHOD, SaveTransAcctParams.METHOD);
        // The confirmation carries the application's serial and the code the user typed; smsCode
        // is read in onClick before the dialog is shown.
        params.put(SaveTransAcctParams.SERIAL, smsSerial);
        params.put(SaveTransAcctParams.SMS_CODE, smsCode);
        params.put(SaveTransAcctParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put(SaveTransAcctParams.USER_ID, SessionManager.getInstance().getLoginResult().mInfo.id);
        
        HttpClient.post(
                ApiConfig.BASE_URL,
                params,
                new TransferSubmitCallback(this));
        
        // The loading dialog is shown after the post call has returned.
        LoadingDialogManager.getInstance().show(this);
    }
    
    private void showConfirmDialog() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);

        // The positive choice goes to UnlockDialogListener and the negative one to
        // CancelDialogListener; the message states a fee of 1.00.
        builder.setMessage("转账需要扣除手续费1.00元，您确认要提交吗？")
                .setPositiveButton("提交", new UnlockDialogListener(this))
                .setNegativeButton("放弃", new CancelDialogListener(this));

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 81 is the bank picker opened from the bank row; a cancelled pick leaves bankData
        // unchanged.
        if (requestCode == 81) {
            if (RESULT_OK != resultCode) {
                return;
            }
            
            if (data != null) {
                bankData = (MoBankData) data.getSerializableExtra("MoBankData");
                bankInfoText.setText(bankData.name);
            }
        }
        
        // On an OK result for code 82, ConfirmTransferRunnable runs after a 1000 ms delay.
        if (requestCode == 82) {
            if (RESULT_OK == resultCode) {
                new Handler().postDelayed(new ConfirmTransferRunnable(this), 1000);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.transfer_bank_info_edittext_layout_bank_info_textview:
            Intent intent = new Intent(this, BankListActivity.class);
            startActivityForResult(intent, 81);
            break;

        /*
         * sms code related
         */
        case R.id.transfer_dynamic_code_btn:
            // With no serial yet, the button starts a new application.
            if (TextUtils.isEmpty(smsSerial)) {
                submitTransfer();
            } else {
                
                // resend the code only if card number and amount are unchanged
                String currentBankNo;
                // The current card number comes from the same source validateInput uses and is
                // stripped of spaces, so it can be compared with the stored cardNo.
                currentBankNo = (hasContactor && contactor != null ? contactor.bankAccNo : cardNoEdit.getText().toString()).replaceAll(" ", "");
                LogUtils.logInfo("currentBankNo:" + currentBankNo.replaceAll("\\d(?=\\d{4})", "*"));
                String currentAmount = amountEdit.getText().toString();
                // Resends only if both card and amount match the last application. amount holds
                // the value saved by the last validateInput, so "100" and a current "100.0"
                // compare equal as doubles, while a changed card or an empty amount applies again.
                if (TextUtils.equals(currentBankNo, cardNo) && !TextUtils.isEmpty(currentAmount) && Double.parseDouble(amount) == Double.parseDouble(currentAmount)) {
                    resendSmsCode();
                } else {
                    // submitTransfer runs validateInput, which reads the fields again and
                    // overwrites these two values.
                    cardNo = currentBankNo;
                    amount = currentAmount;
                    submitTransfer();
                }
            }
            break;
            
        case R.id.transfer_sure_submit_btn:
            // Confirming needs an application serial first and then a typed code; only then is the
            // fee dialog shown.
            if (TextUtils.isEmpty(smsSerial)) {
                ToastUtils.showToast(this, "请先获取短信验证码");
                return;
                
            }
            
            smsCode = smsCodeEdit.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToast(this, "请填写短信验证码");
                return;
            }
            showConfirmDialog();
            break;
            
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Removes the container's top padding and keeps the other three sides.
        containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
        
        setContentLayout(R.layout.activity_transfer);
        setToolbarBackground(0);
        setCenterTitleRes(R.string.title_activity_transfer);
        
        // Must be read before initViews, which chooses the layout from it.
        hasContactor = getIntent().getBooleanExtra("hasContactor", false);
        if (hasContactor) {
            contactor = (MoContactor) getIntent().getSerializableExtra("MoContactor");
        }
        initViews();
    }
    
}
