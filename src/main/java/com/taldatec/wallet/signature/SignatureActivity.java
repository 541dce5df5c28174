/*
 * Captures a handwritten signature and sends it down one of two paths, chosen by the "pay" intent
 * extra. In pay mode, submit saves the pad's bitmap as a PNG on a thread; SignatureResultHandler
 * then has it rescaled and opens SignMobileActivity with the file path. Otherwise, the signature
 * is saved through PhotoManager and uploaded, its URL is stored under key 12, and
 * submitAccountInfo posts the collected account fields to complete/accInfo. The handler and
 * callbacks reach back into this activity through its package-visible fields.
 */
package com.taldatec.wallet.signature;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.manager.UploadListener;
import com.taldatec.wallet.sdk.mpos.device.OrderHolder;
import com.taldatec.wallet.sdk.mpos.task.Order;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.view.sign.SignaturePad;
import com.taldatec.wallet.view.sign.SignedListener;

import java.util.HashMap;
import java.util.Map;

public class SignatureActivity extends WalletUI implements View.OnClickListener, SignedListener {

	/**
	 * Set by SignatureResultHandler to the saved file's path just before that file is uploaded.
	 */
	String signFilePath;
	
	private TextView tipsTextView;
	private Button clearButton;
	private Button submitButton;
	
	private boolean payMode;
	private Order order;
	
	/**
	 * Package-visible so SignatureSaveRunnable can read the bitmap from its worker thread.
	 */
	SignaturePad signaturePad;
	
	/**
	 * Static so SignSubmitTask can finish this screen after a successful submission. Each new
	 * instance overwrites it; onDestroy clears it.
	 */
	public static SignatureActivity instance;
	
	/**
	 * Created during field initialization on the main thread, so messages posted from worker
	 * threads are handled there.
	 */
	Handler handler = new SignatureResultHandler(this);
	UploadListener photoCallback = new SignaturePhotoCallback(this);
	
	private void initViews() {
		tipsTextView = (TextView)contentView.findViewById(R.id.signature_inner_tips_textview);
		
		signaturePad = (SignaturePad)contentView.findViewById(R.id.signature_signture_pad);
		
		clearButton = (Button)contentView.findViewById(R.id.signature_clear_button);
		submitButton = (Button)contentView.findViewById(R.id.signature_submit_button);
		
		clearButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		signaturePad.setOnSignedListener(this);
	}
	
	/**
	 * Reads stored form values from PhotoManager by numeric string keys. Key 12 holds the
	 * signature URL that SignaturePhotoCallback stores just before calling this. Key 5 feeds both
	 * corporation and name, with the session's mobile number appended to name.
	 */
	final void submitAccountInfo() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
		params.put("corporation", PhotoManager.getInstance().getValue(String.valueOf(5)));
		params.put("name", PhotoManager.getInstance().getValue(String.valueOf(5))
				+ SessionManager.getInstance().getMobileNo());
		params.put("idNo", PhotoManager.getInstance().getValue(String.valueOf(6)));
		
		params.put("idFile1", PhotoManager.getInstance().getValue(String.valueOf(0)));
		params.put("idFile2", PhotoManager.getInstance().getValue(String.valueOf(1)));
		params.put("idFile3", PhotoManager.getInstance().getValue(String.valueOf(2)));
		
		params.put("bankName", PhotoManager.getInstance().getValue(String.valueOf(10)));
		params.put("bankAddress", PhotoManager.getInstance().getValue(String.valueOf(9)));
		
		params.put("bankAccName", PhotoManager.getInstance().getValue(String.valueOf(7)));
		params.put("bankNo", PhotoManager.getInstance().getValue(String.valueOf(8)));
		params.put("bankCode", PhotoManager.getInstance().getValue(String.valueOf(11)));
		
		params.put("bankFile1", PhotoManager.getInstance().getValue(String.valueOf(3)));
		params.put("bankFile2", PhotoManager.getInstance().getValue(String.valueOf(4)));
		
		params.put("signFile", PhotoManager.getInstance().getValue(String.valueOf(12)));
		
		HttpClient.post(ApiConfig.BASE_URL + "complete/accInfo", 
				params, new SignatureResultCallback(this));
	}
	
	@Override
	protected boolean shouldShowToolbar() {
		return false;
	}
	
	@Override
	public void onSigned() {
		
		// Each button is enabled only if it is not already enabled; onUnsigned reverses both and
		// shows the tips again.
		if (!clearButton.isEnabled()) {
			clearButton.setEnabled(true);
		}
		
		if (!submitButton.isEnabled()) {
			submitButton.setEnabled(true);
		}
		
		tipsTextView.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// In pay mode the back press is ignored, so the back key cannot leave this screen.
		if (payMode) {
			
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.signature_clear_button:
			signaturePad.clear();
			break;
			
		case R.id.signature_submit_button:
			if (payMode) {
				// The PNG is written off the UI thread, and the result comes back through handler
				// as code 91 or 92.
				new Thread(new SignatureSaveRunnable(this)).start();
			} else {
				LogUtils.logInfo("上传签名资料");
				// The loading dialog stays up through save, upload and account submission; it is
				// dismissed on the failure paths in SignatureResultHandler and
				// SignaturePhotoCallback.
				LoadingDialogManager.getInstance().show(this);
				PhotoManager.getInstance().saveSignature(signaturePad.getTransparentSignatureBitmap(), handler);
			}
			break;
				
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		// The container's top padding is zeroed before the content is added, while its left, right
		// and bottom padding are kept.
		containerLayout.setPadding(containerLayout.getPaddingLeft(),
				0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
		setContentLayout(R.layout.activity_signature);
		
		payMode = getIntent().getBooleanExtra("pay", false);
		if (payMode) {
			// The order is read only in pay mode; in account mode it stays null.
			order = OrderHolder.getInstance().getOrder();
		}
		
		initViews();
	}
	
	@Override
	public void onUnsigned() {
		
		if (clearButton.isEnabled()) {
			clearButton.setEnabled(false);
		}
		
		if (submitButton.isEnabled()) {
			submitButton.setEnabled(false);
		}
		
		tipsTextView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older screen does not wipe a
		// newer instance.
		if (instance == this) {
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}
}
