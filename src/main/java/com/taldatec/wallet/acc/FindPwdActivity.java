/*
 * Hosts the two-step forgot-password flow, swapping FindPwdOneFragment for FindPwdTwoFragment in
 * one container. The title of the first menu item marks the step: "下一步" sends the menu action to
 * step one's onNext, and "提交" sends it to step two's onSubmit. showStepTwo stores step one's
 * values, passes them on as fragment arguments and sets that title, and back navigation restores
 * it. The options menu must exist before any of this runs, since every path reads nextMenuItem.
 */
package com.taldatec.wallet.acc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

public class FindPwdActivity extends WalletUI implements View.OnClickListener {

	MenuItem nextMenuItem;

	private FindPwdOneFragment stepOneFragment;

	private FindPwdTwoFragment stepTwoFragment;

	private String mobileNo;

	private String dynamicCode;

	private String idNo;

	private String sendId;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_find_pwd, menu);
		// Only the first item is kept, and its title rather than a separate flag tracks which step
		// is on screen.
		nextMenuItem = menu.getItem(0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		int id = item.getItemId();

		if (id == R.id.action_forget_pwd_next) {
			if (TextUtils.equals(nextMenuItem.getTitle(), "下一步")) {
				stepOneFragment.onNext();
			} else {
				stepTwoFragment.onSubmit();
			}
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void showStepTwo(String mobileNo, String dynamicCode, String idNo,
			String sendId) {
		this.mobileNo = mobileNo;
		this.dynamicCode = dynamicCode;
		this.idNo = idNo;
		this.sendId = sendId;

		nextMenuItem.setTitle("提交");
		setCenterTitle("忘记密码(2/2)");

		Bundle args = new Bundle();
		args.putString("mobileNo", mobileNo);
		args.putString("dynamicCode", dynamicCode);
		args.putString("idNo", idNo);
		args.putString("sendId", sendId);

		// The step-two fragment is created once and reused on later trips from step one.
		if (stepTwoFragment == null) {
			stepTwoFragment = new FindPwdTwoFragment();
		}

		switchFragmentWithAnim(stepTwoFragment, R.id.find_pwd_container, args,
				true, R.anim.activity_start_in, R.anim.activity_start_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_find_pwd);
		setCenterTitle("忘记密码(1/2)");

		leftTitleView.setOnClickListener(this);

		stepOneFragment = new FindPwdOneFragment();
		switchFragment(stepOneFragment, R.id.find_pwd_container, null, false);
	}

	@Override
	protected boolean isLockExempt() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// On step two the title button returns to step one, the same as the back key; on step one
		// it closes the screen.
		if (TextUtils.equals("提交", nextMenuItem.getTitle())) {
			onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The title is reset before super.onBackPressed, so the menu drives step one again once
		// the fragment is popped.
		if (TextUtils.equals("提交", nextMenuItem.getTitle())) {
			nextMenuItem.setTitle("下一步");
			setCenterTitle("忘记密码(1/2)");
		}

		super.onBackPressed();
	}

}
