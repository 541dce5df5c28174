/*
 * Withdrawal keys: the bill query sends SERVICE_CODE with loginId and the row range, while an
 * apply sends APPLY_METHOD with amt.
 */
package com.taldatec.wallet.api;

/**
 * 提现账单查询参数，以及提现申请（APPLY_METHOD，金额 AMOUNT）
 */
public class WithdrawalParams {

	public static final String SERVICE_CODE = "MBP_MER_QUERY_WITHDRAWAL";
	public static final String MOBILE_NO = "loginId";
	public static final String START_NUM = "startNum";
	public static final String END_NUM = "endNum";
	public static final String APPLY_METHOD = "MBP_MER_SETT_APPLY";
	public static final String AMOUNT = "amt";
}
