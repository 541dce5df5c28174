/*
 * Second profile step: bank account name, card number, bank address, bank choice and two bank card
 * photos (front and held in hand). It follows step one's per-slot PhotoState flow with photo types
 * 3 and 4 and the shared PhotoManager. It also picks the bank from BankListActivity under request
 * code 101. next requires every text field, a chosen bank and both photos at SUCCESS, then writes
 * keys 7 to 11 and opens the agreement screen. The back button and toolbar navigation get their
 * own listeners, and confirmBackDialog offers a confirmation before leaving.
 */
package com.taldatec.wallet.acc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.wallet.BankListActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.enu.PhotoState;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.PhotoChoiceListener;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料第二步：银行卡信息和照片。
 */
public class CompleteInformationStepTwo extends WalletUI implements PhotoChoiceListener, View.OnClickListener {

	ImageView positiveIcon;
	ImageView handleIcon;
	Button positiveCameraButton;
	Button handleCameraButton;
	ProgressBar positiveProgressBar;
	ProgressBar handleProgressBar;
	View positiveResultArrow;
	View handleResultArrow;
	View positiveFailedIcon;
	View handleFailedIcon;
	private EditText accNameEdit;
	private EditText bankNoEdit;
	private EditText bankAddressEdit;
	private TextView bankNameText;
	/**
	 * Null until a bank is chosen in BankListActivity or prefilled, and next refuses to continue
	 * while it is null.
	 */
	private MoBankData bankData;

	/**
	 * Only SUCCESS counts as done in next.
	 */
	PhotoState positiveState = PhotoState.EMPTY;
	PhotoState handleState = PhotoState.EMPTY;
	ImageView selectedImage;
	Button lastCameraButton;
	PhotoManager cardManager = PhotoManager.getInstance();
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Re-uploads bank_pos.jpg from storageDir in the field file[], showing the progress bar at
	 * once.
	 */
	void uploadPositiveImage() {
		positiveState = PhotoState.UPLOADING;
		positiveProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "bank_pos.jpg"), "file[]", new StepTwoPositiveUploadCallback(this));
	}

	/**
	 * Same as the front upload, for bank_handle.jpg.
	 */
	void uploadHandleImage() {
		handleState = PhotoState.UPLOADING;
		handleProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "bank_handle.jpg"), "file[]", new StepTwoHandleUploadCallback(this));
	}

	/**
	 * runOnUiThread lets upload results come from any thread; on the UI thread it runs at once.
	 */
	void showPositiveState(boolean success, String path) {
		runOnUiThread(new StepTwoPositiveStateRunnable(this, path, success));
	}

	void showHandleState(boolean success, String path) {
		runOnUiThread(new StepTwoHandleStateRunnable(this, path, success));
	}

	/**
	 * The positive button runs StepTwoBackDialogListener; the negative button gets no listener.
	 */
	void confirmBackDialog() {
		new ConfirmDialogBuilder(this).setMessage("资料尚未提交，确定要离开吗？")
				.setPositiveButton("确定", new StepTwoBackDialogListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	private void initViews() {
		accNameEdit = (EditText) contentView.findViewById(R.id.complete_info_bank_acc_name_edittext);
		bankNoEdit = (EditText) contentView.findViewById(R.id.complete_info_bank_no_edittext);
		bankAddressEdit = (EditText) contentView.findViewById(R.id.complete_info_bank_address_edittext);
		bankNameText = (TextView) contentView.findViewById(R.id.complete_info_bank_name_textview);

		positiveIcon = (ImageView) contentView.findViewById(R.id.bank_card_positive_icon);
		handleIcon = (ImageView) contentView.findViewById(R.id.bank_card_handle_icon);
		positiveCameraButton = (Button) contentView.findViewById(R.id.bank_card_positive_camera_btn);
		handleCameraButton = (Button) contentView.findViewById(R.id.bank_card_handle_camera_btn);
		positiveProgressBar = (ProgressBar) contentView.findViewById(R.id.bank_card_positive_progressbar);
		handleProgressBar = (ProgressBar) contentView.findViewById(R.id.bank_card_handle_progressbar);
		positiveResultArrow = contentView.findViewById(R.id.bank_card_positive_result);
		handleResultArrow = contentView.findViewById(R.id.bank_card_handle_result);
		positiveFailedIcon = contentView.findViewById(R.id.bank_card_positive_failed);
		handleFailedIcon = contentView.findViewById(R.id.bank_card_handle_failed);

		View.OnClickListener photoListener = new StepTwoPhotoClickListener(this);
		positiveIcon.setOnClickListener(photoListener);
		handleIcon.setOnClickListener(photoListener);
		// Camera buttons, the bank name and next share this activity's onClick, which switches on
		// the view id.
		positiveCameraButton.setOnClickListener(this);
		handleCameraButton.setOnClickListener(this);
		bankNameText.setOnClickListener(this);
		contentView.findViewById(R.id.complete_info_step_two_next_btn).setOnClickListener(this);
		contentView.findViewById(R.id.complete_info_step_two_back_btn).setOnClickListener(new StepTwoBackClickListener(this));
		// leftNavView comes from the WalletUI base; here it gets this screen's own navigation
		// listener.
		leftNavView.setOnClickListener(new StepTwoNavigationClickListener(this));
	}

	/**
	 * 修改资料：填入已提交的银行卡资料，照片从服务器加载
	 */
	private void fillData() {
		MoReturnBackData data = cardManager.getData();
		accNameEdit.setText(data.bankAccName);
		bankNoEdit.setText(data.bankNo);
		bankAddressEdit.setText(data.bankAddress);
		// Rebuilt from the stored code and name so that next and the bank label work without
		// visiting the bank list.
		bankData = new MoBankData();
		bankData.code = data.bankCode;
		bankData.name = data.bankName;
		bankNameText.setText(bankData.name);
		// Images load in the background while both slots are marked SUCCESS at once.
		HttpClient.loadImage(data.bankFile1Url, new StepTwoPositiveImageCallback(this));
		HttpClient.loadImage(data.bankFile2Url, new StepTwoHandleImageCallback(this));
		positiveState = PhotoState.SUCCESS;
		handleState = PhotoState.SUCCESS;
		positiveCameraButton.setVisibility(View.GONE);
		handleCameraButton.setVisibility(View.GONE);
	}

	private void next() {
		String accName = accNameEdit.getText().toString().trim();
		String bankNo = bankNoEdit.getText().toString().trim();
		String bankAddress = bankAddressEdit.getText().toString().trim();
		// A blank field or a missing bank gives one combined toast, and the photos are only
		// checked after that passes.
		if (TextUtils.isEmpty(accName) || TextUtils.isEmpty(bankNo) || TextUtils.isEmpty(bankAddress)
				|| bankData == null) {
			ToastUtils.showToast(this, "请将银行卡信息填写完整");
		} else if (positiveState != PhotoState.SUCCESS || handleState != PhotoState.SUCCESS) {
			ToastUtils.showToast(this, "请先上传银行卡照片");
		} else {
			// Continues step one's key sequence: 7 account name, 8 card number, 9 address, 10 bank
			// name, 11 bank code.
			cardManager.putValue(String.valueOf(7), accName);
			cardManager.putValue(String.valueOf(8), bankNo);
			cardManager.putValue(String.valueOf(9), bankAddress);
			cardManager.putValue(String.valueOf(10), bankData.name);
			cardManager.putValue(String.valueOf(11), bankData.code);
			startActivity(new Intent(this, MobileAgreementActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_complete_info_step_two);
		setCenterTitle("完善资料(2/2)");
		initViews();
		// Unlike step one, only isDataFilled triggers the prefill; the changeMerchantInfo extra is
		// not read here.
		if (cardManager.isDataFilled()) {
			fillData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_card_positive_camera_btn:
		case R.id.bank_card_handle_camera_btn:
			// Remembered so that onActivityResult can tell which slot the capture was for.
			lastCameraButton = (Button) v;
			cardManager.takePhoto(this, 33);
			break;
		case R.id.complete_info_bank_name_textview:
			// Request 101 returns the chosen bank as a serializable MoBankData extra.
			startActivityForResult(new Intent(this, BankListActivity.class), 101);
			break;
		case R.id.complete_info_step_two_next_btn:
			next();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results of either request are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 33) {
			// Type 3 for the front photo and 4 for anything else, which is the held photo.
			cardManager.loadPhotoAsync(lastCameraButton == positiveCameraButton ? 3 : 4, new StepTwoUploadHandler(this), 480, 300);
		} else if (requestCode == 101 && data != null) {
			bankData = (MoBankData) data.getSerializableExtra("MoBankData");
			bankNameText.setText(bankData.name);
		}
	}

	/**
	 * 弹出菜单：0 重新拍照，1 重新上传
	 */
	@Override
	public void onPhotoSelected(int type) {
		if (type == 0) {
			// A retake remembers the selected slot's camera button, and any image other than the
			// front counts as the held photo.
			lastCameraButton = selectedImage == positiveIcon ? positiveCameraButton : handleCameraButton;
			cardManager.takePhoto(this, 33);
		} else if (selectedImage == positiveIcon) {
			uploadPositiveImage();
		} else {
			uploadHandleImage();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the bitmaps collected for this screen.
		BitmapRecycler.recycleBitmaps(bitmaps);
		super.onDestroy();
	}
}
