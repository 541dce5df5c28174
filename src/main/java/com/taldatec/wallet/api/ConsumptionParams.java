/*
 * Keys for the consumption bill query: SERVICE_CODE is the method value, the phone is sent under
 * loginId, and startNum/endNum plus the dates bound the query.
 */
package com.taldatec.wallet.api;

/**
 * 消费账单查询参数
 */
public class ConsumptionParams {

	public static final String SERVICE_CODE = "MBP_MER_QUERY_CONSUMPTION";
	public static final String MOBILE_NO = "loginId";
	public static final String ACC_NO = "accNo";
	public static final String START_NUM = "startNum";
	public static final String END_NUM = "endNum";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String QUERY_TYPE = "queryType";
}
