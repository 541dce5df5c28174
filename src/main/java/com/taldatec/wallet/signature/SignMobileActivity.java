/*
 * Collects a phone number and submits the saved signature for the current order. onCreate reads
 * the signature path from the intent and the order from OrderHolder. A click validates the phone
 * number; LoadSignFileRunnable then reads the file on a thread, and SignMobileHandler passes the
 * bytes back on the main thread to submitSignature. submitSignature sends them Base64-encoded
 * through SignSubmitTask. onDestroy deletes the signature file on another thread.
 */
package com.taldatec.wallet.signature;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiParams;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.sdk.mpos.device.OrderHolder;
import com.taldatec.wallet.sdk.mpos.task.Order;
import com.taldatec.wallet.util.Base64Utils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SignMobileActivity extends WalletUI implements View.OnClickListener {

	/**
	 * Package-visible so the load and delete runnables can read it; it is null when the intent
	 * carried no signPath extra.
	 */
	String signPath;
	/**
	 * Set by validatePhone and read later by submitSignature, so validation must run first.
	 */
	private String phoneNumber;
	private Order order;
	
	private EditText phoneEdit;
	private Button submitButton;
	
	Handler signHandler = new SignMobileHandler(this);
	
	/**
	 * Needs a non-null order from OrderHolder, which supplies the order number, date and amount.
	 * The loading dialog shown afterwards is dismissed in SignSubmitTask.onPostExecute.
	 */
	void submitSignature(byte[] signData) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put(ApiParams.API_NAME_KEY, ApiParams.API_NAME_VALUE);
		params.put(ApiParams.API_VERSION_KEY, ApiParams.API_VERSION_VALUE);
		
		params.put(ApiParams.ORDER_NO_KEY, order.orderNo);
		params.put(ApiParams.ORDER_DATE_KEY, order.orderDate);
		params.put(ApiParams.PHONE_KEY, phoneNumber);
		params.put(ApiParams.AMT_KEY, order.amt);
		params.put(ApiParams.SIGN_DATA_KEY, Base64Utils.encodeToString(signData));
		
		new SignSubmitTask(this).executeAsync(params);
		
		LoadingDialogManager.getInstance().show(this);
	}

	private void initViews() {
		phoneEdit = (EditText)contentView.findViewById(R.id.sign_mobile_edittext);
		submitButton = (Button)contentView.findViewById(R.id.sign_mobile_submite_btn);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sign_mobile);
		setCenterTitleRes(R.string.title_activity_sign_mobile);
		setLeftTitle("消费签名");
		
		signPath = getIntent().getStringExtra("signPath");
		order = OrderHolder.getInstance().getOrder();
		initViews();
	}
	
	private boolean validatePhone() {
		boolean validated = false;
		phoneNumber = phoneEdit.getText().toString();
		
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showToast(this, "请输入手机号");
		} else if (phoneNumber.length() != 11) {
			ToastUtils.showToast(this, "请输入正确的手机号");
		} else {
			validated = true;
		}
		
		return validated;
	}
	
	private void startUpload() {
		if (validatePhone()) {
			new Thread(new LoadSignFileRunnable(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		startUpload();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The file is deleted on its own thread after the base teardown, so a slow delete does not
		// hold up destruction.
		new Thread(new DeleteSignFileRunnable(this)).start();
	}
}
