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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料第一步：身份证照片、姓名、身份证号。
 */
// TODO merchant-data issue: layout, onCreate (views, listeners, edit-mode pre-fill), onActivityResult, retake/re-upload and "next".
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

	PhotoState positiveState = PhotoState.EMPTY;
	PhotoState reverseState = PhotoState.EMPTY;
	PhotoState handleState = PhotoState.EMPTY;
	ImageView selectedImage;
	Button lastCameraButton;
	PhotoManager cardManager = PhotoManager.getInstance();
	List<Bitmap> tasks = new ArrayList<Bitmap>();

	void uploadPositiveImage() {
		positiveState = PhotoState.UPLOADING;
		positiveProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_pos.jpg"), "file[]", new StepOneLoadingCallback(this));
	}

	void uploadReverseImage() {
		reverseState = PhotoState.UPLOADING;
		reverseProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_rev.jpg"), "file[]", new StepOneErrorCallback(this));
	}

	void uploadHandleImage() {
		handleState = PhotoState.UPLOADING;
		handleProgressBar.setVisibility(View.VISIBLE);
		cardManager.uploadFile(this, new File(PhotoManager.storageDir + "identity_handle.jpg"), "file[]", new StepOneMessageCallback(this));
	}

	void showLoadingState(boolean success, String path) {
		runOnUiThread(new StepOnePositiveStateRunnable(this, path, success));
	}

	void showErrorState(boolean success, String path) {
		runOnUiThread(new StepOneReverseStateRunnable(this, path, success));
	}

	void showMessage(boolean success, String path) {
		runOnUiThread(new StepOneHandleStateRunnable(this, path, success));
	}

	@Override
	public void onPhotoSelected(int type) {
		// TODO merchant-data issue: 0 retakes, 1 re-uploads the photo of selectedImage's slot.
	}
}
