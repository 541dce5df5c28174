/*
 * Step one of password recovery collects the mobile number and requests an SMS code. It then
 * checks the ID number and the code before handing all four values to FindPwdActivity.showStepTwo.
 * sendId is package-visible for the code request's callback, which receives this fragment, and
 * onNext refuses to continue while it is empty. onSubmit does nothing here because the host calls
 * it only on step two.
 */
package com.taldatec.wallet.acc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.base.BaseFragment;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.CountdownManager;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.util.ValidatorUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPwdOneFragment extends BaseFragment implements FindPwdStep,
		View.OnClickListener {

	private EditText mobileNoEdit;

	private EditText dynamicCodeEdit;

	private EditText idNoEdit;

	private Button dynamicCodeButton;

	private String mobileNo;

	private String dynamicCode;

	private String idNo;

	String sendId;

	@Override
	protected void onContentViewCreated() {
		mobileNoEdit = (EditText) contentView
				.findViewById(R.id.find_pwd_mobile_no_edittext);
		dynamicCodeEdit = (EditText) contentView
				.findViewById(R.id.find_pwd_dynamic_code_edittext);
		idNoEdit = (EditText) contentView
				.findViewById(R.id.find_pwd_id_no_edittext);
		dynamicCodeButton = (Button) contentView
				.findViewById(R.id.find_pwd_dynamic_code_btn);
		dynamicCodeButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(R.layout.fragment_find_pwd_one, inflater,
				container, savedInstanceState);
	}

	@Override
	public void onSubmit() {
	}

	@Override
	public void onNext() {
		// Checks stop at the first failure, each with a toast, in this order: sendId present, ID
		// number present, ID number format, then SMS code present.
		if (TextUtils.isEmpty(sendId)) {
			ToastUtils.showToast(activity, "请先获取短信验证码");
			return;
		}
		idNo = idNoEdit.getText().toString();
		if (TextUtils.isEmpty(idNo)) {
			ToastUtils.showToast(activity, "请输入身份证号码");
			return;
		}
		if (!ValidatorUtils.isValidIdNo(idNo)) {
			ToastUtils.showToast(activity, "请填写正确的身份证号码");
			return;
		}
		dynamicCode = dynamicCodeEdit.getText().toString();
		if (TextUtils.isEmpty(dynamicCode)) {
			ToastUtils.showToast(activity, "请填写短信验证码");
			return;
		}
		((FindPwdActivity) activity).showStepTwo(mobileNo, dynamicCode, idNo,
				sendId);
	}

	@Override
	public void onClick(View v) {
		sendVerifyCode();
	}

	private void sendVerifyCode() {
		// mobileNo is read only here. The number passed to step two is therefore the one the code
		// was sent to, even if the field is edited afterwards.
		mobileNo = mobileNoEdit.getText().toString();
		if (TextUtils.isEmpty(mobileNo)) {
			ToastUtils.showToast(activity, "请输入手机号码");
			return;
		}
		// Nothing in this fragment dismisses the loading dialog.
		LoadingDialogManager.getInstance().show(activity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobileNo);
		params.put("loginId", mobileNo);
		params.put("opType", "6");
		params.put("isRegist", "0");
		HttpClient.post(ApiConfig.BASE_URL + "common/get/verifyCode", params,
				new FindPwdOneCallback(this));

		// The countdown on the code button starts as soon as the request is posted, without
		// waiting for a reply.
		CountdownManager.getInstance().start(activity, dynamicCodeButton);
	}

}
