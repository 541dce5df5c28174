/*
 * First step of completing the user's profile: three ID card photos (front, back and one held in
 * hand), plus the name and the ID number. Each photo slot has a PhotoState. Upload methods set it
 * to UPLOADING, and showXxxState moves results onto the UI thread through a runnable for each
 * slot. onPhotoSelected handles the popup choice by either retaking a photo with request code 33
 * or re-uploading the stored file. onActivityResult then loads the captured photo through
 * StepOneUploadHandler. next proceeds only when all three slots are SUCCESS, and it stores the
 * name and ID number in the shared PhotoManager before opening step two.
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

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.enu.PhotoState;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.PhotoChoiceListener;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.util.ValidatorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料第一步：身份证照片、姓名、身份证号。
 */
public class CompleteInformationStepOne extends WalletUI implements PhotoChoiceListener {

	ImageView positiveIcon;
	ImageView reverseIcon;
	ImageView handleIcon;
	Button positiveCameraButton;
	Button reverseCameraButton;
	Button handleCameraButton;
	ProgressBar positiveProgressBar;
	ProgressBar reverseProgressBar;
	ProgressBar handleProgressBar;
	View positiveResultArrow;
	View reverseResultArrow;
	View handleResultArrow;
	View positiveFailedIcon;
	View reverseFailedIcon;
	View handleFailedIcon;
	private EditText nameEdit;
	private EditText idNoEdit;

	/**
	 * next treats only SUCCESS as done, so EMPTY, UPLOADING and any other state block it.
	 */
	PhotoState positiveState = PhotoState.EMPTY;
	PhotoState reverseState = PhotoState.EMPTY;
	PhotoState handleState = PhotoState.EMPTY;
	/**
	 * Image whose photo choice is pending; onPhotoSelected reads it to pick the slot, so it must
	 * be set before that call.
	 */
	ImageView selectedImage;
	/**
	 * Records which slot a capture belongs to, because onActivityResult only receives request code
	 * 33.
	 */
	Button lastCameraButton;
	/**
	 * Process-wide singleton shared with step two, so the form data from both steps collects in
	 * one place.
	 */
	PhotoManager cardManager = PhotoManager.getInstance();
	/**
	 * Bitmaps collected for this screen; onDestroy recycles all of them.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Re-sends identity_pos.jpg from storageDir in the form field file[]. The progress bar is
	 * shown before the request so feedback appears at once.
	 */
	void uploadPositiveImage() {
		positiveState = PhotoState.UPLOADING;
		positiveProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_pos.jpg"), "file[]", new StepOnePositiveUploadCallback(this));
	}

	/**
	 * Same as the front upload, for identity_rev.jpg.
	 */
	void uploadReverseImage() {
		reverseState = PhotoState.UPLOADING;
		reverseProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_rev.jpg"), "file[]", new StepOneReverseUploadCallback(this));
	}

	/**
	 * Same as the front upload, for identity_handle.jpg.
	 */
	void uploadHandleImage() {
		handleState = PhotoState.UPLOADING;
		handleProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_handle.jpg"), "file[]", new StepOneHandleUploadCallback(this));
	}

	/**
	 * Routed through runOnUiThread so it can be called from a background thread; on the UI thread
	 * it runs at once.
	 */
	void showPositiveState(boolean success, String path) {
		runOnUiThread(new StepOnePositiveStateRunnable(this, path, success));
	}

	void showReverseState(boolean success, String path) {
		runOnUiThread(new StepOneReverseStateRunnable(this, path, success));
	}

	void showHandleState(boolean success, String path) {
		runOnUiThread(new StepOneHandleStateRunnable(this, path, success));
	}

	private void initViews() {
		nameEdit = (EditText) contentView.findViewById(R.id.complete_info_name_edittext);
		idNoEdit = (EditText) contentView.findViewById(R.id.complete_info_id_no_edittext);

		positiveIcon = (ImageView) contentView.findViewById(R.id.identity_card_positive_icon);
		reverseIcon = (ImageView) contentView.findViewById(R.id.identity_card_reverse_icon);
		handleIcon = (ImageView) contentView.findViewById(R.id.identity_card_handle_icon);
		positiveCameraButton = (Button) contentView.findViewById(R.id.identity_card_positive_camera_btn);
		reverseCameraButton = (Button) contentView.findViewById(R.id.identity_card_reverse_camera_btn);
		handleCameraButton = (Button) contentView.findViewById(R.id.identity_card_handle_camera_btn);
		positiveProgressBar = (ProgressBar) contentView.findViewById(R.id.identity_card_positive_progressbar);
		reverseProgressBar = (ProgressBar) contentView.findViewById(R.id.identity_card_reverse_progressbar);
		handleProgressBar = (ProgressBar) contentView.findViewById(R.id.identity_card_handle_progressbar);
		positiveResultArrow = contentView.findViewById(R.id.identity_card_positive_result);
		reverseResultArrow = contentView.findViewById(R.id.identity_card_reverse_result);
		handleResultArrow = contentView.findViewById(R.id.identity_card_handle_result);
		positiveFailedIcon = contentView.findViewById(R.id.identity_card_positive_failed);
		reverseFailedIcon = contentView.findViewById(R.id.identity_card_reverse_failed);
		handleFailedIcon = contentView.findViewById(R.id.identity_card_handle_failed);

		// One listener serves all three images and another serves all three camera buttons, so
		// each must tell the slots apart from the clicked view.
		View.OnClickListener photoListener = new StepOnePhotoClickListener(this);
		positiveIcon.setOnClickListener(photoListener);
		reverseIcon.setOnClickListener(photoListener);
		handleIcon.setOnClickListener(photoListener);
		View.OnClickListener cameraListener = new StepOneCameraClickListener(this);
		positiveCameraButton.setOnClickListener(cameraListener);
		reverseCameraButton.setOnClickListener(cameraListener);
		handleCameraButton.setOnClickListener(cameraListener);
		contentView.findViewById(R.id.complete_info_step_one_next_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	/**
	 * 修改资料：填入已提交的资料，照片从服务器加载
	 */
	private void fillData() {
		MoReturnBackData data = cardManager.getData();
		cardManager.fillDataMap(data);
		nameEdit.setText(data.name);
		idNoEdit.setText(data.idNo);
		// The photos are fetched from their server URLs in the background, while the slots are
		// marked SUCCESS straight away, so next can proceed before the images arrive.
		HttpClient.loadImage(data.idFile1Url, new StepOnePositiveImageCallback(this));
		HttpClient.loadImage(data.idFile2Url, new StepOneReverseImageCallback(this));
		HttpClient.loadImage(data.idFile3Url, new StepOneHandleImageCallback(this));
		positiveState = PhotoState.SUCCESS;
		reverseState = PhotoState.SUCCESS;
		handleState = PhotoState.SUCCESS;
		// Camera buttons are hidden because every slot already has a photo; a retake is still
		// possible through onPhotoSelected.
		positiveCameraButton.setVisibility(View.GONE);
		reverseCameraButton.setVisibility(View.GONE);
		handleCameraButton.setVisibility(View.GONE);
	}

	private void next() {
		String name = nameEdit.getText().toString().trim();
		String idNo = idNoEdit.getText().toString().trim();
		// Checks run in order and stop at the first failure: name, then ID format through
		// ValidatorUtils, then photos. A blank name with all photos uploaded shows only the name
		// toast.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, "请输入姓名");
		} else if (!ValidatorUtils.isValidIdNo(idNo)) {
			ToastUtils.showToast(this, "请输入正确的身份证号");
		} else if (positiveState != PhotoState.SUCCESS || reverseState != PhotoState.SUCCESS
				|| handleState != PhotoState.SUCCESS) {
			ToastUtils.showToast(this, "请先上传身份证照片");
		} else {
			// Keys are decimal strings: this step writes "5" for the name and "6" for the ID
			// number, and step two continues from "7".
			cardManager.putValue(String.valueOf(5), name);
			cardManager.putValue(String.valueOf(6), idNo);
			startActivity(new Intent(this, CompleteInformationStepTwo.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_complete_info_step_one);
		setCenterTitle("完善资料(1/2)");
		initViews();
		// Prefills when the manager already holds submitted data or the caller passed
		// changeMerchantInfo=true. initViews must run first because fillData writes into the
		// fields.
		if (cardManager.isDataFilled() || getIntent().getBooleanExtra("changeMerchantInfo", false)) {
			fillData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 33 is the request code given to takePhoto. Cancelled captures are ignored and leave the
		// slot as it was.
		if (requestCode == 33 && resultCode == RESULT_OK) {
			// Maps the remembered button to a photo type: front 0, back 1, and anything else, null
			// included, 2. Step two uses 3 and 4.
			int type = lastCameraButton == positiveCameraButton ? 0 : lastCameraButton == reverseCameraButton ? 1 : 2;
			// The photo is loaded asynchronously, and StepOneUploadHandler receives the result.
			cardManager.loadPhotoAsync(type, new StepOneUploadHandler(this), 480, 300);
		}
	}

	/**
	 * 弹出菜单：0 重新拍照，1 重新上传
	 */
	@Override
	public void onPhotoSelected(int type) {
		// Any non-zero type re-uploads. A retake remembers the selected slot's camera button so
		// that onActivityResult can map the photo back.
		if (type == 0) {
			lastCameraButton = selectedImage == positiveIcon ? positiveCameraButton
					: selectedImage == reverseIcon ? reverseCameraButton : handleCameraButton;
			cardManager.takePhoto(this, 33);
		} else if (selectedImage == positiveIcon) {
			uploadPositiveImage();
		} else if (selectedImage == reverseIcon) {
			uploadReverseImage();
		} else {
			uploadHandleImage();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases every collected bitmap when the screen is destroyed.
		BitmapRecycler.recycleBitmaps(bitmaps);
		super.onDestroy();
	}
}
