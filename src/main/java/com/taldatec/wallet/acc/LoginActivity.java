/*
 * Login screen that validates the mobile number and password, shows a loading dialog and sends the
 * login through SessionManager with a LoginCallback that receives this activity. Registration is
 * started for a result under request code 11. A successful return fills in the new credentials and
 * logs in at once, while forgotten passwords go to FindPwdActivity. When started with the "isLock"
 * extra, the mobile field is prefilled from saved preferences. A pending login call is cancelled
 * in onDestroy.
 */
package com.taldatec.wallet.acc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.LoginRequestKeys;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.PreferenceUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends WalletUI implements View.OnClickListener {

	private EditText mobileNoEdit;

	private EditText passwordEdit;

	private Button loginButton;

	private TextView registText;

	private TextView forgetPwdText;

	String mobileNo;

	String password;

	com.squareup.okhttp.Call loginCall;

	private boolean isLockMode;

	/**
	 * Toasts are skipped once the activity is finishing. An empty message gets a generic text; any
	 * other message is shown after the "登录失败：" prefix.
	 */
	void showLoginError(String errorMsg) {
		if (!isFinishing()) {
			if (TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showToast(this, "登录异常请重新尝试");
			} else {
				ToastUtils.showToast(this, "登录失败：" + errorMsg);
			}
		}
	}

	/**
	 * Binds the form views and the register and forgot-password links.
	 */
	private void initViews() {
		mobileNoEdit = (EditText) contentView
				.findViewById(R.id.login_edittext_mobile_no);
		passwordEdit = (EditText) contentView
				.findViewById(R.id.login_edittext_password);
		loginButton = (Button) contentView.findViewById(R.id.login_btn_login_in);
		registText = (TextView) contentView.findViewById(R.id.login_text_regist);
		forgetPwdText = (TextView) contentView
				.findViewById(R.id.login_text_forget_pwd);

		registText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);

		if (isLockMode) {
			mobileNoEdit.setText(PreferenceUtils.getString(this,
					"account_mobile_no"));
		}

	}

	/**
	 * Also copies the field contents into mobileNo and password, which doLogin sends, so this must
	 * run before doLogin.
	 */
	private boolean validateInput() {
		mobileNo = mobileNoEdit.getText().toString();
		password = passwordEdit.getText().toString();

		boolean result = true;
		if (TextUtils.isEmpty(mobileNo) || TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, "请将登录信息填写完整");
			result = false;
		}

		return result;
	}

	private void doLogin() {
		// The dialog is shown before the request is built. If building or sending throws, the
		// catch in loginClick dismisses it.
		LoadingDialogManager.getInstance().show(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put(CommonParams.METHOD, LoginRequestKeys.LOGIN_METHOD);
		params.put(LoginRequestKeys.MOBILE_NO_KEY, mobileNo);
		params.put(LoginRequestKeys.PASSWORD_KEY, password);

		LogUtils.logInfo("mobileNo:" + mobileNo);

		// Kept so onDestroy can cancel it.
		loginCall = SessionManager.getInstance().sendRequest(mobileNo,
				password, new LoginCallback(this));
	}

	@Override
	protected boolean shouldShowToolbar() {
		return false;
	}

	@Override
	protected boolean isLockExempt() {
		return true;
	}

	/**
	 * Exceptions from doLogin are logged and the loading dialog is closed, so a failed send does
	 * not leave it on screen.
	 */
	public void loginClick(View v) {
		if (validateInput()) {
			try {
				doLogin();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logInfo("e:" + e.getMessage());
				LoadingDialogManager.getInstance().dismiss();
			}
		}
	}

	@Override
	protected boolean shouldRegisterActivity() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// The credentials from RegistActivity are written into the fields first because
			// validateInput reads them back from there. The field values then overwrite the ones
			// just taken from the intent.
			if (resultCode == RESULT_OK && null != data) {
				mobileNo = data.getStringExtra("mobileNo");
				password = data.getStringExtra("password");
				LogUtils.logInfo("mobileNo:" + mobileNo);
				mobileNoEdit.setText(mobileNo);
				passwordEdit.setText(password);
				if (validateInput()) {
					try {
						doLogin();
					} catch (Exception e) {
						e.printStackTrace();
						LoadingDialogManager.getInstance().dismiss();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_text_regist:
			intent = new Intent(this, RegistActivity.class);
			// Request code 11 ties this launch to the matching case in onActivityResult.
			startActivityForResult(intent, 11);
			break;

		case R.id.login_text_forget_pwd:
			intent = new Intent(this, FindPwdActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		// Must be read before initViews, which checks it.
		isLockMode = getIntent().getBooleanExtra("isLock", false);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loginCall != null) {
			loginCall.cancel();
			// Clearing the field after cancelling means a later check sees no pending call.
			loginCall = null;
		}

	}
}
