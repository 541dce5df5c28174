/*
 * Keys for a transfer request and its reply. The card number and holder go as bankAccNo and
 * bankAccName and the remark as tradeSummary; the reply is read through code, message and detail.
 */
package com.taldatec.wallet.api;

/**
 * 转账申请参数和返回字段
 */
public class TransferApplyParams {

	public static final String METHOD = "MBP_MER_TRANSFER";
	public static final String AMOUNT = "amt";
	public static final String BANK_CODE = "bankCode";
	public static final String CARD_NO = "bankAccNo";
	public static final String ACC_NAME = "bankAccName";
	public static final String BANK_NAME = "bankName";
	public static final String USER_ID = "userId";
	public static final String REMARK = "tradeSummary";
	public static final String ACC_NO = "accNo";
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String DETAIL = "detail";
}
