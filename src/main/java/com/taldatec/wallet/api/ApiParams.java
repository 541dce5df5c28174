/*
 * Field names for the signing request. apiName and apiVersion have fixed values given here, while
 * the other keys name fields whose values are not set in this class.
 */
package com.taldatec.wallet.api;

/**
 * 签名提交参数
 */
public class ApiParams {

	public static final String API_NAME_KEY = "apiName";
	public static final String API_NAME_VALUE = "MOBO_PLUS_SIGN";
	public static final String API_VERSION_KEY = "apiVersion";
	public static final String API_VERSION_VALUE = "1.0.0.0";
	public static final String ORDER_NO_KEY = "orderNo";
	public static final String ORDER_DATE_KEY = "orderDate";
	public static final String PHONE_KEY = "mobile";
	public static final String AMT_KEY = "amt";
	public static final String SIGN_DATA_KEY = "signData";
}
