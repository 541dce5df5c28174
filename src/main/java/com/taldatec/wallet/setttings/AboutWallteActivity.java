/*
 * Shows the about screen: it sets the content layout and title, then fills the version line with
 * the app name followed by the version name from VersionUtils.
 */
package com.taldatec.wallet.setttings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.util.VersionUtils;

public class AboutWallteActivity extends WalletUI {
	
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about_wallte);
		setCenterTitleRes(R.string.title_activity_about_wallte);
		initViews();
	}

	private void initViews() {
		versionText = (TextView) contentView.findViewById(R.id.about_wallet_version_text);
		// No separator is added, so the version name follows the app name directly.
		String text = getResources().getString(R.string.app_name) +
				VersionUtils.getVersionName(this);
		versionText.setText(text);
	}
	
	/**
	 * Only the version-instrument item reacts, by opening VersionDescActivity; clicks from any
	 * other view id do nothing.
	 */
	public void aboutItemClick(View view) {
		Intent intent = null;
		switch (view.getId()) {

		case R.id.about_wallet_version_item_instrument:
			intent = new Intent(this, VersionDescActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
