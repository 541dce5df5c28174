/*
 * Keys for resending a transfer's SMS code, naming the transfer by serial.
 */
package com.taldatec.wallet.api;

/**
 * 重发转账验证码参数
 */
public class SmsCodeParams {

	public static final String METHOD = "MBP_MER_TRANSFER_SMS";
	public static final String SERIAL = "serial";
}
