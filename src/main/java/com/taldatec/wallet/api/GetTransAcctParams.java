/*
 * Keys for querying payees: accNo, userId, page and pageSize go in the request, and the reply's
 * contactors list entries use id, merchNo and the bank fields.
 */
package com.taldatec.wallet.api;

/**
 * 查询收款人参数和返回字段
 */
public class GetTransAcctParams {

	public static final String ACC_NO = "accNo";
	public static final String USER_ID = "userId";
	public static final String PAGE = "page";
	public static final String SIZE = "pageSize";
	public static final String CONTACTORS = "contactors";
	public static final String ID = "id";
	public static final String MERCH_NO = "merchNo";
	public static final String BANK_CODE = "bankCode";
	public static final String BANK_NAME = "bankName";
	public static final String BANK_ACC_NO = "bankAccNo";
	public static final String BANK_ACC_NAME = "bankAccName";
	public static final String REMARK = "remark";
}
