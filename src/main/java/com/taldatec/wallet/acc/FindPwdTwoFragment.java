/*
 * Step two of password recovery validates the new password, entered twice. It then posts it to
 * reset/pwd together with the mobile number, sendId, SMS code and ID number that FindPwdActivity
 * placed in this fragment's arguments. The host calls onSubmit while its menu shows "提交", and
 * onNext is empty because step two has no next step.
 */
package com.taldatec.wallet.acc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.base.BaseFragment;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.util.ValidatorUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPwdTwoFragment extends BaseFragment implements FindPwdStep {

	private EditText newPwdEdit;

	private EditText rePwdEdit;

	@Override
	public void onNext() {
	}

	@Override
	public void onSubmit() {
		resetPassword();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(R.layout.fragment_find_pwd_two, inflater,
				container, savedInstanceState);
	}

	@Override
	protected void onContentViewCreated() {
		newPwdEdit = (EditText) contentView
				.findViewById(R.id.find_pwd_new_pwd_edittext);
		rePwdEdit = (EditText) contentView
				.findViewById(R.id.find_pwd_re_pwd_edittext);
	}

	private void resetPassword() {
		String newPwd = newPwdEdit.getText().toString();
		String rePwd = rePwdEdit.getText().toString();

		// Checks stop at the first failure: both fields filled, then the format of the first
		// entry, then equality. A badly formed second entry is caught by the equality check, so it
		// needs no format check of its own.
		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(rePwd)) {
			ToastUtils.showToast(activity, "请将信息填写完整");
			return;
		}
		if (!ValidatorUtils.isValidPassword(newPwd)) {
			ToastUtils.showToast(activity, "密码格式不正确");
			return;
		}
		if (!TextUtils.equals(newPwd, rePwd)) {
			ToastUtils.showToast(activity, "两次密码输入不相符");
			return;
		}

		LoadingDialogManager.getInstance().show(activity);
		// The arguments Bundle built in showStepTwo is required here, and the keys read below are
		// the ones it writes.
		Bundle bundle = getArguments();
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", newPwd);
		params.put("mobile", bundle.getString("mobileNo"));
		params.put("sendId", bundle.getString("sendId"));
		params.put("verifyCode", bundle.getString("dynamicCode"));
		params.put("idNo", bundle.getString("idNo"));

		LogUtils.logInfo("sendId:"
				+ bundle.getString("sendId"));
		HttpClient.post(ApiConfig.BASE_URL + "reset/pwd", params,
				new FindPwdTwoCallback(this));
	}

}
