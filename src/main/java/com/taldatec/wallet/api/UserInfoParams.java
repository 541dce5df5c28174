/*
 * Reply keys for user info. mobileNo, merchantStatus and isBindMpos match LoginRequestKeys, while
 * the merchant account and short name have their own keys here.
 */
package com.taldatec.wallet.api;

/**
 * 用户信息返回字段
 */
public class UserInfoParams {

	public static final String USER_NAME = "userName";
	public static final String USER_STATUS = "userStatus";
	public static final String MOBILE_NO = "mobileNo";
	public static final String MERCHANT_ACC_NO = "merchantAccNo";
	public static final String MERCHANT_SHORT_NAME = "merchantShortName";
	public static final String MERCHANT_STATUS = "merchantStatus";
	public static final String IS_BIND_MPOS = "isBindMpos";
}
