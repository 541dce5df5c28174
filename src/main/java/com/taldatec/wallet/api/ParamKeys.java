/*
 * Balance query keys: METHOD is the method value, and the phone is sent as loginId.
 */
package com.taldatec.wallet.api;

/**
 * 余额查询参数
 */
public class ParamKeys {

	public static final String METHOD = "MBP_MER_QUERY_BALANCE";
	public static final String MOBILE_NO = "loginId";
	public static final String ACC_NO = "accNo";
}
