/*
 * Registration screen where the user picks an area from AreaListActivity, enters the mobile number
 * and the password twice, requests an SMS code, then submits through the menu. The code request
 * and the submit both run validateBasicInfo, which also refreshes pwd, rePwd and mobileNo from the
 * form. The values posted are therefore whatever the form holds at that moment. sendId and the
 * other package-visible fields are shared with RegistSmsCallback and RegistResultCallback, which
 * receive this activity.
 */
package com.taldatec.wallet.acc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.wallet.AreaListActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.entity.MoAreaData;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.CountdownManager;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.util.ValidatorUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends WalletUI implements View.OnClickListener {

	private EditText pwdEdit;

	private EditText rePwdEdit;

	private EditText mobileNoEdit;

	private EditText dynamicCodeEdit;

	private Button dynamicCodeButton;

	private TextView areaTextView;

	String pwd;

	private String rePwd;

	String mobileNo;

	private String dynamicCode;

	String sendId;

	private MoAreaData area;

	private com.squareup.okhttp.Call verifyCall;

	private com.squareup.okhttp.Call registerCall;

	private void initViews() {
		pwdEdit = (EditText) contentView.findViewById(R.id.regist_pwd_edittext);
		rePwdEdit = (EditText) contentView
				.findViewById(R.id.regist_reintput_pwd_edittext);
		mobileNoEdit = (EditText) contentView
				.findViewById(R.id.regist_mobile_no_edittext);
		dynamicCodeEdit = (EditText) contentView
				.findViewById(R.id.regist_dynamic_code_edittext);
		dynamicCodeButton = (Button) contentView
				.findViewById(R.id.regist_dynamic_code_btn);
		dynamicCodeButton.setOnClickListener(this);
		areaTextView = (TextView) contentView
				.findViewById(R.id.regist_area_address_textview);
		areaTextView.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_regist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();

		if (id == R.id.action_regist_submit) {
			submitRegister();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Checks stop at the first failing branch with a toast, in this order: all fields filled and
	 * an area chosen, mobile format, password format, then equality of the two entries. The result
	 * starts false, so only the final branch accepts.
	 */
	private boolean validateBasicInfo() {
		boolean result = false;
		pwd = pwdEdit.getText().toString();
		rePwd = rePwdEdit.getText().toString();
		mobileNo = mobileNoEdit.getText().toString();
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rePwd)
				|| TextUtils.isEmpty(mobileNo) || area == null) {
			ToastUtils.showToast(this, "请将注册信息填写完整");
		} else if (!ValidatorUtils.isValidMobile(mobileNo)) {
			ToastUtils.showToast(this, "请输入正确的手机号码");
		} else if (!ValidatorUtils.isValidPassword(pwd)) {
			ToastUtils.showToast(this, "密码格式不正确");
		} else if (!TextUtils.equals(pwd, rePwd)) {
			ToastUtils.showToast(this, "两次密码输入不相符");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The basic checks run first; the SMS code is read and checked only if they pass.
	 */
	private boolean validateWithCode() {
		boolean result = false;
		if (validateBasicInfo()) {
			dynamicCode = dynamicCodeEdit.getText().toString();
			if (TextUtils.isEmpty(dynamicCode)) {
				ToastUtils.showToast(this, "请填写短信验证码");
			} else {
				result = true;
			}
		}

		return result;
	}

	private void requestVerifyCode() {
		// All basic info, not just the mobile number, must pass before a code is requested.
		if (validateBasicInfo()) {
			// The countdown starts before the request is posted and does not depend on its reply.
			CountdownManager.getInstance().start(this, dynamicCodeButton);
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobileNo);
			params.put("loginId", mobileNo);
			params.put("opType", "1");
			params.put("isRegist", "0");

			HttpClient.post(ApiConfig.BASE_URL + "common/get/verifyCode",
					params, new RegistSmsCallback(this));
		}
	}

	private void submitRegister() {
		dynamicCode = dynamicCodeEdit.getText().toString();
		// Until sendId is set, no field is validated and nothing is sent.
		if(TextUtils.isEmpty(sendId)){
			ToastUtils.showToast(this,"请填先获取短信验证码");
		}else if (validateWithCode()) {
			LoadingDialogManager.getInstance().show(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", pwd);
			params.put("mobile", mobileNo);
			params.put("sendId", sendId);
			// area cannot be null here because validateBasicInfo rejects a missing area. Its code
			// is turned into a string by concatenation.
			params.put("areaCode", area.code + "");
			params.put("verifyCode", dynamicCode);
			
			HttpClient.post(ApiConfig.BASE_URL + "register", params,
					new RegistResultCallback(this));
		}
	}

	@Override
	protected boolean isLockExempt() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 71 matches the AreaListActivity launch in onClick. The returned MoAreaData
		// replaces any earlier choice, and its name is shown.
		case 71:
			if (resultCode == RESULT_OK && null != data) {
				area = (MoAreaData) data
						.getSerializableExtra("MoAreaData");
				areaTextView.setText(area.name);
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.regist_area_address_textview:
			intent = new Intent(this, AreaListActivity.class);
			startActivityForResult(intent, 71);
			break;

		case R.id.regist_dynamic_code_btn:
			requestVerifyCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_regist);
		setCenterTitleRes(R.string.title_activity_regist);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registerCall != null) {
			registerCall.cancel();
		}

		if (verifyCall != null) {
			verifyCall.cancel();
		}
	}
}
