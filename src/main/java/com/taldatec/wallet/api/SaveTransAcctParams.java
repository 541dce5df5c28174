/*
 * Transfer confirmation keys: the transfer serial plus the SMS code, sent under verifyCode, with
 * accNo and userId.
 */
package com.taldatec.wallet.api;

/**
 * 确认转账参数
 */
public class SaveTransAcctParams {

	public static final String METHOD = "MBP_MER_TRANSFER_CONFIRM";
	public static final String SERIAL = "serial";
	public static final String SMS_CODE = "verifyCode";
	public static final String ACC_NO = "accNo";
	public static final String USER_ID = "userId";
}
