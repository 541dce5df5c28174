/*
 * Background job that turns the camera's temp_photo.jpg into a per-source file and sends a scaled
 * Bitmap to the handler, with what set to the source. Files of 2 MB or more are compressed
 * straight into the destination, and that file is shown. Smaller ones are copied to the
 * destination unchanged; then the temp file itself is recompressed in place and shown. Nothing is
 * sent if copying, compressing or loading fails.
 */
package com.taldatec.wallet.manager;

import android.graphics.Bitmap;
import android.os.Handler;

import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.BitmapUtils;
import com.taldatec.wallet.util.FileUtils;
import com.taldatec.wallet.util.LogUtils;

import java.io.File;

class PhotoCompressTask implements Runnable {
	final PhotoManager manager;
	
	int source;
	Handler handler;
	int width;
	int height;
	public PhotoCompressTask(PhotoManager manager, int source, Handler handler,int width,int height){
		this.manager = manager;
		this.source = source;
		this.handler = handler;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void run() {
		// Sources 0 to 4 pick the target file name; any other value leaves destPath empty.
		String destPath = "";
		switch(source){
		case 0: 
			destPath = PhotoManager.storageDir + "identity_pos.jpg";
			break;
		case 1: 
			destPath = PhotoManager.storageDir + "identity_rev.jpg";
			break;
		case 2: 
			destPath = PhotoManager.storageDir + "identity_handle.jpg";
			break;
		case 3: 
			destPath = PhotoManager.storageDir + "bank_pos.jpg";
			break;
		case 4: 
			destPath = PhotoManager.storageDir + "bank_handle.jpg";
			break;
		}
		File tempfile = new File(PhotoManager.storageDir + PhotoManager.photoFileName);
		long picLen = tempfile.length();
		// Dividing by 1048576 logs bytes as megabytes, e.g. 3145728 bytes logs 3.0M.
		LogUtils.logInfo("照相的图片大小：" + picLen / 1048576.0 + "M");
		// 不小于2M时压缩到目标文件；否则先复制到目标文件，再压缩临时文件并显示
		if (picLen >= 2097152L) {
			if (BitmapUtils.compressAndSave(PhotoManager.storageDir
					+ PhotoManager.photoFileName, destPath, 100)) {
				LogUtils.logInfo("压缩后的：" + new File(destPath).length() / 1024
						+ "KB");
				LogUtils.logInfo("success");
				// width and height are the target display size passed in from loadPhotoAsync.
				Bitmap bitmap = BitmapLoader.loadScaled(destPath, width, height);
				if(bitmap != null){
					handler.obtainMessage(source, bitmap)
					.sendToTarget();
				}
			}
		} else {
			if (FileUtils.copyFile(PhotoManager.storageDir
					+ PhotoManager.photoFileName, destPath)) {
				LogUtils.logInfo("success");
				if (BitmapUtils.compressAndSave(PhotoManager.storageDir
						+ PhotoManager.photoFileName, PhotoManager.storageDir
						+ PhotoManager.photoFileName, 100)) {
					LogUtils.logInfo("compressSuccess");
					Bitmap bitmap = BitmapLoader.loadScaled(PhotoManager.storageDir
							+ PhotoManager.photoFileName, width, height);
					if (bitmap != null) {
						handler.obtainMessage(source, bitmap)
						.sendToTarget();
					}
				}

			}
		}
	}
}
