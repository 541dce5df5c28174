/*
 * Lets the user create a saved transfer account or edit an existing one, then posts it to the
 * server. onCreate reads the "isAdd" flag, and for edits a MoContactor, from the intent before
 * initViews builds the form, so one screen serves both modes. The bank is picked in
 * BankListActivity, started with request code 101, and its MoBankData result is kept in bankData.
 * Submitting runs validateInput, which fills the accName, cardNo and remark fields that
 * addContactor or modifyContactor put into the request map. ContactorAddCallback or
 * ContactorEditCallback then handles the reply.
 */
package com.taldatec.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.wallet.BankListActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.AddTransAcctParams;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.ModifyTransAcctParams;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.text.SpaceFormatWatcher;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactorAddActivity extends WalletUI implements View.OnClickListener {

    /**
     * Selected bank, either returned by BankListActivity or rebuilt from the contactor in edit
     * mode; while it is null, validateInput rejects the form.
     */
    private MoBankData bankData;
    
    private EditText nameEdit;
    private EditText cardNoEdit;
    private EditText siteEdit;
    private EditText remarkEdit;
    private TextView bankInfoText;
    private Button submitButton;
    
    /**
     * The account being edited; it is read from the intent only when isAdd is false and stays null
     * in add mode.
     */
    private MoContactor contactor;    
    /**
     * Values captured by validateInput; addContactor and modifyContactor read them only after it
     * has returned true.
     */
    private String accName;
    private String cardNo;
    private String remark;
    /**
     * Default only. onCreate overwrites it from the intent before initViews reads it.
     */
    private boolean isAdd = true;

    private void initViews() {
        nameEdit = (EditText) contentView.findViewById(R.id.add_contactor_name_edittext);
        cardNoEdit = (EditText) contentView.findViewById(R.id.add_contactor_bank_card_no_edittext);
        cardNoEdit.addTextChangedListener(new SpaceFormatWatcher(cardNoEdit));
        
        siteEdit = (EditText) contentView.findViewById(R.id.add_contactor_acc_site_edittext);
        remarkEdit = (EditText) contentView.findViewById(R.id.add_contactor_remark_edittext);
        bankInfoText = (TextView) contentView.findViewById(R.id.add_contactor_bank_info_textview);
        bankInfoText.setOnClickListener(this);
        submitButton = (Button) contentView.findViewById(R.id.add_contactor_sure_add_btn);
        submitButton.setOnClickListener(this);
        
        // editing an existing contactor: prefill the form
        if (!isAdd && contactor != null) {
            nameEdit.setText(contactor.bankAccName);
            cardNoEdit.setText(contactor.bankAccNo);
            remarkEdit.setText(contactor.remark);
            
            // Only code and name are copied from the contactor, which is all the request methods
            // read from bankData.
            bankData = new MoBankData();

            bankData.code = contactor.bankCode;
            bankData.name = contactor.bankName;
            bankInfoText.setText(bankData.name);
        }
    }
    
    private boolean validateInput() {
        accName = nameEdit.getText().toString();
        // Spaces are removed before the emptiness check, so a card number made only of spaces
        // counts as empty; "6222 0212 3456" becomes "622202123456".
        cardNo = cardNoEdit.getText().toString().replaceAll(" ", "").trim();
        // Only the last four digits reach the log.
        LogUtils.logInfo("bankCardNo:" + cardNo.replaceAll("\\d(?=\\d{4})", "*"));
        remark = remarkEdit.getText().toString();
        
        // Every field is required here, remark included; the text in siteEdit is not checked.
        if (bankData == null 
                || TextUtils.isEmpty(accName) 
                || TextUtils.isEmpty(cardNo)
                || TextUtils.isEmpty(remark)) {
            ToastUtils.showToast(this, "请将信息填写完整");
            return false;
        } else {
            return true;
        }
    }
    
    private void modifyContactor() {
        if (validateInput()) {
            Map<String, String> params = new HashMap<String, String>();
            // The account number comes from the logged-in session's info, and the user id is the
            // session's mobile number; the contactor's server id tells the server which record to
            // change.
            params.put(ModifyTransAcctParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
            params.put(ModifyTransAcctParams.USER_ID, SessionManager.getInstance().getMobileNo());
            params.put(ModifyTransAcctParams.ID, contactor.id + "");
            params.put(ModifyTransAcctParams.BANK_CODE, bankData.code);
            params.put(ModifyTransAcctParams.BANK_NAME, bankData.name);
            // The site is always sent as an empty string; the text in siteEdit is not read.
            params.put(ModifyTransAcctParams.SITE, "");
            params.put(ModifyTransAcctParams.CARD_NO, cardNo);
            params.put(ModifyTransAcctParams.ACC_NAME, accName);
            params.put(ModifyTransAcctParams.REMARK, remark);
            
            // The post is asynchronous, so this method returns at once and ContactorEditCallback
            // handles the outcome.
            HttpClient.post(
                    ApiConfig.BASE_URL + "merch/modifyMerchTransAcct",
                    params,
                    new ContactorEditCallback(this));
        }
    }
    
    private void addContactor() {
        // Builds the same request as modifyContactor but without a record id, and posts it to the
        // add endpoint.
        if (validateInput()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AddTransAcctParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
            params.put(AddTransAcctParams.USER_ID, SessionManager.getInstance().getMobileNo());
            params.put(AddTransAcctParams.BANK_CODE, bankData.code);
            params.put(AddTransAcctParams.BANK_NAME, bankData.name);
            params.put(AddTransAcctParams.SITE, "");
            params.put(AddTransAcctParams.CARD_NO, cardNo);
            params.put(AddTransAcctParams.ACC_NAME, accName);
            params.put(AddTransAcctParams.REMARK, remark);
            
            HttpClient.post(
                    ApiConfig.BASE_URL + "merch/addMerchTransAcct",
                    params,
                    new ContactorAddCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 101 is the request code used when the bank row opens BankListActivity; a cancelled pick
        // keeps the previous bankData.
        if (requestCode == 101) {
            if (RESULT_OK != resultCode) {
                return;
            }
            
            if (data != null) {
                // The chosen bank arrives as a serialized MoBankData under the "MoBankData" key.
                // It replaces any earlier choice, including one rebuilt from the contactor in edit
                // mode.
                bankData = (MoBankData) data.getSerializableExtra("MoBankData");
                bankInfoText.setText(bankData.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.add_contactor_bank_info_textview:
            Intent intent = new Intent(this, BankListActivity.class);
            startActivityForResult(intent, 101);
            break;

        case R.id.add_contactor_sure_add_btn:
            // isAdd decides which endpoint the submit button uses.
            if (isAdd) {
                addContactor();
            } else {
                modifyContactor();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contactor_add);
        setCenterTitle("添加常用联系账户");
        
        // Must run before initViews, which prefills the form only in edit mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        if (!isAdd) {
            // Only in edit mode is the contactor read; in add mode nothing is prefilled.
            contactor = (MoContactor) getIntent().getSerializableExtra("MoContactor");
        }
        initViews();
    }
}
