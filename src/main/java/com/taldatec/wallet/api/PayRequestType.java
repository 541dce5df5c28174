/*
 * Keys and fixed values for a card-reader payment request.
 */
package com.taldatec.wallet.api;

/**
 * 刷卡支付参数，MCR 为磁条卡，ICC 为芯片卡
 */
public class PayRequestType {

	public static final String TRADE_TYPE_KEY = "apiName";
	public static final String TRADE_TYPE = "MOBO_PLUS_MPOS_PAY";
	public static final String PAY_MODE_KEY = "payMode";
	public static final String PAY_MODE = "MPOS";
	public static final String KSN_KEY = "ksn";
	public static final String ORDER_NO_KEY = "orderNo";
	public static final String ORDER_DATE_KEY = "orderDate";
	public static final String SCENE_KEY = "scene";
	public static final String IC_DATA_KEY = "icData";

	/**
	 * MCR_PAY and MCR_CARD are both 1, and ICC_PAY and ONLINE_PROCESS are both 2, so comparing
	 * these ints cannot tell the names in a pair apart.
	 */
	public static final int MCR_PAY = 1;
	public static final int MCR_CARD = 1;
	public static final int ICC_PAY = 2;
	public static final int ONLINE_PROCESS = 2;
}
