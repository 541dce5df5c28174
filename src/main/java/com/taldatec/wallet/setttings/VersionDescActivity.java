/*
 * Shows a static version-description screen, setting only its content layout and its title from
 * resources.
 */
package com.taldatec.wallet.setttings;

import android.os.Bundle;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

public class VersionDescActivity  extends WalletUI{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_version_desc);
		setCenterTitleRes(R.string.title_activity_version_desc);
	}

}
