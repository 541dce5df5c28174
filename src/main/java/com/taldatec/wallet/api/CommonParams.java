/*
 * Keys shared by requests and replies: result code, description and called method.
 */
package com.taldatec.wallet.api;

/**
 * 通用参数：返回码、描述和接口方法
 */
public class CommonParams {

	public static final String RESULT = "result";
	public static final String DESC = "desc";
	public static final String METHOD = "method";
}
