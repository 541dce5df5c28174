/*
 * Keys for creating a payment order and reading its reply; METHOD is the order-creation method
 * value.
 */
package com.taldatec.wallet.api;

/**
 * 收款下单参数和返回字段
 */
public class PayParamNames {

	public static final String METHOD = "MBP_MER_CREATE_ORDER";
	/**
	 * AMOUNT and AMT are both "amt", and REMARK and TRADE_SUMMARY are both "tradeSummary", so
	 * either name in a pair writes the same field.
	 */
	public static final String AMOUNT = "amt";
	public static final String ACC_NO = "accNo";
	public static final String REMARK = "tradeSummary";
	public static final String API_NAME = "apiName";
	public static final String API_VERSION = "apiVersion";
	public static final String PLATFORM_ID = "platformID";
	public static final String MERCH_NO = "merchNo";
	public static final String TRADE_NO = "tradeNo";
	public static final String TRADE_DATE = "tradeDate";
	public static final String AMT = "amt";
	public static final String MERCH_URL = "merchUrl";
	public static final String MERCH_PARAM = "merchParam";
	public static final String TRADE_SUMMARY = "tradeSummary";
	public static final String SIGN_MSG = "signMsg";
}
