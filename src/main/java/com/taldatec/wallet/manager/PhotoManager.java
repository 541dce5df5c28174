/*
 * Singleton for the identity and bank photo steps. It points the camera at a shared temp file
 * exposed through a FileProvider, compresses results off the main thread with PhotoCompressTask,
 * saves signatures with SignatureSaver, and uploads files, with UploadCallback reporting to an
 * UploadListener. It also shows a bottom popup and keeps a string map of form values keyed by
 * numeric strings, filled from a MoReturnBackData.
 */
package com.taldatec.wallet.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.app.MOApplication;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.enu.PhotoState;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.http.RequestParam;
import com.taldatec.wallet.util.StoragePaths;
import com.taldatec.wallet.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoManager {
	/**
	 * Every photo, temp file and signature path here is built by appending a file name to this
	 * directory.
	 */
	public final static String storageDir = StoragePaths.storageDir + StoragePaths.walletDir;
	/**
	 * Camera output file that PhotoCompressTask reads as the source of every compressed photo.
	 */
	static String photoFileName = "temp_photo.jpg";
	private static File photoFile;
	
	
	private MoReturnBackData data;
	
	private static PhotoManager instance = new PhotoManager();
	private PhotoManager(){
		
	}
	public static PhotoManager getInstance(){
		return instance;
	}
	
	static{
		// Runs once when the class loads, before getPhotoUri can be used, so the directory and an
		// empty temp file exist for the camera to write into; a creation failure is only printed.
		File appDirFile = new File(storageDir);
		if (!appDirFile.exists()) {
			appDirFile.mkdirs();
		}
		photoFile = new File(storageDir + photoFileName);
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean dataFilled = false;
	/**
	 * Posts the file to common/upFile with fixed appId and os values and the app's version name;
	 * sign goes in the array paired with the file. The returned Call can be used to cancel the
	 * upload.
	 */
	public com.squareup.okhttp.Call uploadFile(Context context, File file,String sign, UploadListener mListener){
		List<RequestParam>params = new ArrayList<RequestParam>();
		params.add(new RequestParam("appId", "MoWallet"));
		params.add(new RequestParam("os", "2"));
		params.add(new RequestParam("verNo", VersionUtils.getVersionName(context)));
		return HttpClient.upload(ApiConfig.BASE_URL + "common/upFile", new File[]{file},
				new String[]{sign}, params,new UploadCallback(this, mListener));
	}
	
	
	/**
	 * Keyed by numeric strings such as "5"; getValue casts to String and returns null for a
	 * missing key.
	 */
	private Map dataMap = new HashMap();
	public String getValue(String key) {
		return (String) dataMap.get(key);
	}
	/**
	 * Starts a new thread on each call; the result arrives on handler, not as a return value.
	 */
	public void loadPhotoAsync(int photoType,Handler handler,int width,int height){
		new Thread(new PhotoCompressTask(this, photoType, handler, width, height)).start();
	}
	
	/**
	 * resultCode is used as the request code; the camera writes into the temp file through the
	 * content Uri instead of returning the image.
	 */
	public void takePhoto(Activity activity, int resultCode){
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri cameraUri = getPhotoUri();
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(cameraIntent, resultCode);
	}
	
	PopupWindow popupWindow;
	private View popupView;
	private Button takePhotoButton;
	private Button uploadButton;
	private Button cancelButton;
	PhotoChoiceListener photoListener;
	/**
	 * Inflates a fresh popup on each call and replaces popupWindow and photoListener, so
	 * PopupClickListener acts on the latest popup; the upload button shows only when photoState is
	 * ERROR.
	 */
	public void showPopup(Activity activity, View parentView, PhotoState photoState, PhotoChoiceListener photoListener){
		this.photoListener = photoListener; 
		LayoutInflater inflater = activity.getLayoutInflater();
		popupView = inflater.inflate(R.layout.complete_info_popuwindow, null);
		takePhotoButton = (Button) popupView.findViewById(R.id.popmenu_re_snapshort_btn);
		uploadButton = (Button) popupView.findViewById(R.id.popmenu_re_uploading_btn);
		cancelButton = (Button) popupView.findViewById(R.id.popmenu_cancel_btn);
		
		takePhotoButton.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		
		if (photoState != PhotoState.ERROR) {
			uploadButton.setVisibility(View.GONE);
		}
		
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.CompleteInfoPopStyle);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * One listener is shared by all three buttons, which it tells apart by view id.
	 */
	private View.OnClickListener clickListener = new PopupClickListener(this);
	
	public void saveSignature(Bitmap bmp, Handler handler) {
		new Thread(new SignatureSaver(this, bmp, handler)).start();
	}
	
	public void setData(MoReturnBackData data) {
		this.data = data;
	}
	public void putValue(String key, String value) {
		dataMap.put(key, value);
	}
	
	/**
	 * Turning the flag off also clears dataMap; turning it on leaves the map as it is.
	 */
	public void setDataFilled(boolean dataFilled) {
		if(!dataFilled){
			dataMap.clear();
		}
		this.dataFilled = dataFilled;
	}

	/**
	 * Replaces the whole map; e.g. data.name goes under key "5" and data.idFile1 under "0", so
	 * getValue("5") returns the name.
	 */
	public void fillDataMap(MoReturnBackData data) {
		dataMap.clear();
		dataMap.put(String.valueOf(5), data.name);
		dataMap.put(String.valueOf(6), data.idNo);
		dataMap.put(String.valueOf(0), data.idFile1);
		dataMap.put(String.valueOf(1), data.idFile2);
		dataMap.put(String.valueOf(2), data.idFile3);
		
		dataMap.put(String.valueOf(10), data.bankName);
		dataMap.put(String.valueOf(9), data.bankAddress);
		dataMap.put(String.valueOf(7), data.bankAccName);
		dataMap.put(String.valueOf(8), data.bankNo);
		dataMap.put(String.valueOf(11), data.bankCode);
		dataMap.put(String.valueOf(3), data.bankFile1);
		dataMap.put(String.valueOf(4), data.bankFile2);
	}
	public boolean isDataFilled() {
		return dataFilled;
	}
	
	public MoReturnBackData getData() {
		return data;
	}
	
	public Uri getPhotoUri() {
		// The authority string must match the app's declared FileProvider, or getUriForFile
		// throws.
		return FileProvider.getUriForFile(MOApplication.getInstance(), "com.taldatec.wallet.fileprovider", photoFile);
	}
	
}
