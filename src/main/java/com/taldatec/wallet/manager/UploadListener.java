/*
 * Receives the outcome of an upload: the sign string from the server, or an error text.
 */
package com.taldatec.wallet.manager;

public interface UploadListener{
	public void onSuccess(String sign);
	public void onError(String error);
}
