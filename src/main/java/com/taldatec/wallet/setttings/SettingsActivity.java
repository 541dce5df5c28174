/*
 * Settings screen whose item clicks are routed to other screens by view id. Most items simply
 * start an activity, some with a boolean extra. The merchant-info item first checks the session's
 * login result and then fetches account info through loadMerchantInfo and AccountInfoCallback. The
 * exit item opens a confirmation whose positive button runs LogoutClickListener. The session's
 * login result and its mInfo must be present, since several paths read them without a check.
 */
package com.taldatec.wallet.setttings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.acc.AccountInfoDetailActivity;
import com.taldatec.wallet.acc.MobileAgreementActivity;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.gesture.UnlockGeastureActivity;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.sdk.mpos.MposBindActivity;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends WalletUI {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settings);
		setCenterTitle("设置");
	}

	// 退出对话框
	private void showExitDialog () {
		ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
		dialogBuilder.setMessage("您确定要退出当前账户吗？")
		.setPositiveButton("确定", new LogoutClickListener(this))
		.setNegativeButton("取消", null);
		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Posts the account number to the get/accInfo endpoint and then shows the loading dialog.
	 * AccountInfoCallback dismisses that dialog on both success and failure.
	 */
	public void loadMerchantInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
		HttpClient.post(ApiConfig.BASE_URL + "get/accInfo",
				params, new AccountInfoCallback(this));
		
		LoadingDialogManager.getInstance().show(this);
	}

	public void settingsItemClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.settings_item_change_geasture_pwd:
			intent = new Intent(this, UnlockGeastureActivity.class);
			// UnlockGeastureActivity and MobileAgreementActivity receive the key "settings", while
			// MposBindActivity receives "isSettings"; each key must match what its target reads.
			intent.putExtra("settings", true);
			startActivity(intent);
			break;

		case R.id.settings_item_change_merchant_info:
			// Editing merchant info goes ahead only when merchantStatus equals 1 and isBindMpos is
			// true; any other combination shows a toast instead.
			if (SessionManager.getInstance().getLoginResult().mInfo.merchantStatus == 1
					&& SessionManager.getInstance().getLoginResult().mInfo.isBindMpos) {
				// The data-filled flag is set on PhotoManager before the fetch, so it is already
				// in place when AccountInfoCallback stores the reply and opens the editing screen.
				PhotoManager.getInstance().setDataFilled(true);
				loadMerchantInfo();
			} else {
				ToastUtils.showToast(this, "资料还未审核通过，请稍后再试");
			}
			
			break;
			
		case R.id.settings_item_mpos_manager:
			intent = new Intent(this, MposBindActivity.class);
			intent.putExtra("isSettings", true);
			startActivity(intent);
			break;
			
		case R.id.settings_item_account_info:
			intent = new Intent(this, AccountInfoDetailActivity.class);
			startActivity(intent);
			break;
			
		case R.id.settings_item_about_wallet:
			intent = new Intent(this, AboutWallteActivity.class);
			startActivity(intent);
			break;
			
		case R.id.settings_item_user_agreement:
			intent = new Intent(this, MobileAgreementActivity.class);
			intent.putExtra("settings", true);
			startActivity(intent);
			break;
			
		case R.id.settings_item_exit_btn:
			showExitDialog();
			break;
			
		default:
			break;
		}
	}
}
