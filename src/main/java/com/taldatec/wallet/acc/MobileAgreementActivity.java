package com.taldatec.wallet.acc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

public class MobileAgreementActivity extends WalletUI {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mobile_agreement);
		setLeftTitle("上一步");
		setCenterTitle("用户协议");

		WebView webView = (WebView) containerLayout
				.findViewById(R.id.mobile_agreement_webview);
		// The agreement text is a bundled asset, so it loads without a network.
		webView.loadUrl("file:///android_asset/agreement.html");
		// When opened from settings, the accept button is hidden and the left title changes. Its
		// click listener is still attached.
		boolean isFromSettings = getIntent().getBooleanExtra("settings", false);
		if (isFromSettings) {
			findViewById(R.id.mobile_agreement_btn).setVisibility(View.GONE);
			setLeftTitle("返回");
		}
		findViewById(R.id.mobile_agreement_btn).setOnClickListener(
				new AgreementSignClickListener(this));
	}

}
