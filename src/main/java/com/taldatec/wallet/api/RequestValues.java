/*
 * Bank list query: METHOD is sent, and the reply's banks entries carry name and code.
 */
package com.taldatec.wallet.api;

/**
 * 银行列表请求和返回字段
 */
public class RequestValues {

	public static final String METHOD = "MBP_MER_QUERY_BANKS";
	public static final String BANKS = "banks";
	public static final String NAME = "name";
	public static final String CODE = "code";
}
