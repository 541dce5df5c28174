/*
 * Reply keys for merchant info; they match MerchantInfo's fields, where total, type and count are
 * ints and the rest are strings.
 */
package com.taldatec.wallet.api;

/**
 * 商户信息返回字段
 */
public class MerchantParams {

	public static final String TOTAL = "total";
	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String ACCOUNT_NO = "accountNo";
	public static final String BANK_NAME = "bankName";
	public static final String COUNT = "count";
	public static final String TIME = "time";
	public static final String REMARK = "remark";
}
