/*
 * Implementations must post UI changes themselves; onError receives a message, not an exception.
 */
package com.taldatec.wallet.http;

import android.graphics.Bitmap;

/**
 * 图片下载回调，在下载线程调用
 */
public abstract class ImageCallback {

	public abstract void onSuccess(Bitmap bitmap);

	public abstract void onError(String error);
}
