package com.taldatec.wallet.acc;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.enu.PhotoState;
import com.taldatec.wallet.manager.PhotoChoiceListener;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料第二步：银行卡信息和照片。
 */
// TODO merchant-data issue: layout, onCreate (views, listeners, edit-mode pre-fill), onActivityResult, retake/re-upload and "next".
public class CompleteInformationStepTwo extends WalletUI implements PhotoChoiceListener {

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

	PhotoState positiveState = PhotoState.EMPTY;
	PhotoState handleState = PhotoState.EMPTY;
	ImageView selectedImage;
	PhotoManager cardManager = PhotoManager.getInstance();
	List<Bitmap> tasks = new ArrayList<Bitmap>();

	void uploadPositiveImage() {
		positiveState = PhotoState.UPLOADING;
		positiveProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "bank_pos.jpg"), "file[]", new ResultCallbackDirect(this));
	}

	void uploadHandleImage() {
		handleState = PhotoState.UPLOADING;
		handleProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "bank_handle.jpg"), "file[]", new ResultCallback(this));
	}

	void showLoadingState(boolean success, String path) {
		runOnUiThread(new StepTwoPositiveStateRunnable(this, path, success));
	}

	void showHandleState(boolean success, String path) {
		runOnUiThread(new StepTwoHandleStateRunnable(this, path, success));
	}

	void confirmBackDialog() {
		new ConfirmDialogBuilder(this).setMessage("资料尚未提交，确定要离开吗？")
				.setPositiveButton("确定", new StepTwoBackDialogListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	@Override
	public void onPhotoSelected(int type) {
		// TODO merchant-data issue: 0 retakes, 1 re-uploads the photo of selectedImage's slot.
	}
}
