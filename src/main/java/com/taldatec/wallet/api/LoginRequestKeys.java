/*
 * Request keys for the login method and the reply keys it returns: balance figures, merchant info,
 * auth, and a confs list of id/name/value entries.
 */
package com.taldatec.wallet.api;

/**
 * 登录请求参数和返回字段
 */
public class LoginRequestKeys {

	public static final String LOGIN_METHOD = "MBP_MER_LOGIN";
	/**
	 * The phone number goes out as loginId but comes back under mobileNo (MOBILE_NO below).
	 */
	public static final String MOBILE_NO_KEY = "loginId";
	public static final String PASSWORD_KEY = "password";
	public static final String BALANCE = "balance";
	public static final String TOTAL = "total";
	public static final String REAL_SETT = "realSett";
	public static final String USABLE = "usable";
	public static final String FREEZE = "freeze";
	public static final String CLEARING = "clearing";
	public static final String MBB_AMT = "mbbAmt";
	public static final String MBB_PROFIT_AMT = "mbbProfitAmt";
	public static final String MBB_PROFIT_SUM = "mbbProfitSum";
	public static final String INFO = "info";
	public static final String ID = "id";
	public static final String ACC_NO = "accNo";
	public static final String FIRST_LOGIN = "firstLogin";
	public static final String EMAIL = "email";
	public static final String STATUS = "status";
	public static final String NAME = "name";
	public static final String PLATFORM_ID = "platformID";
	public static final String SHORT_NAME = "shortName";
	public static final String MOBILE_NO = "mobileNo";
	public static final String IS_BIND_MPOS = "isBindMpos";
	public static final String MERCHANT_STATUS = "merchantStatus";
	public static final String AUTH = "auth";
	public static final String CONFS = "confs";
	/**
	 * CONF_ID and CONF_NAME repeat the strings of ID and NAME, so each pair stays distinct only
	 * when read from different JSON objects.
	 */
	public static final String CONF_ID = "id";
	public static final String CONF_NAME = "name";
	public static final String CONF_VALUE = "value";
}
