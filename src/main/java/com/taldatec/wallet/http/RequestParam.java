/*
 * One key/value pair that HttpClient.upload adds as a plain form part after the files.
 */
package com.taldatec.wallet.http;

/**
 * 上传文件时附带的表单参数
 */
public class RequestParam {

	public final String key;
	public final String value;

	public RequestParam(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
