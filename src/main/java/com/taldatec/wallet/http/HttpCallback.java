/*
 * Both methods do nothing by default, so subclasses override only what they need.
 */
package com.taldatec.wallet.http;

/**
 * 网络请求回调，两个方法都在主线程调用
 */
public abstract class HttpCallback {

	public void onSuccess(String reply) {
	}

	public void onFailure(String message) {
	}
}
