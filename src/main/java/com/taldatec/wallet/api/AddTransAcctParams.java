/*
 * Form field names for the request that adds a payee; the card number and account holder are sent
 * as bankAccNo and bankAccName.
 */
package com.taldatec.wallet.api;

/**
 * 添加收款人参数
 */
public class AddTransAcctParams {

	public static final String ACC_NO = "accNo";
	public static final String USER_ID = "userId";
	public static final String BANK_CODE = "bankCode";
	public static final String BANK_NAME = "bankName";
	public static final String SITE = "site";
	public static final String CARD_NO = "bankAccNo";
	public static final String ACC_NAME = "bankAccName";
	public static final String REMARK = "remark";
}
