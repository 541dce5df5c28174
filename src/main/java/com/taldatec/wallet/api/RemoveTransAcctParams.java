/*
 * Keys for deleting a payee, chosen by id under accNo and userId.
 */
package com.taldatec.wallet.api;

/**
 * 删除收款人参数
 */
public class RemoveTransAcctParams {

	public static final String ACC_NO = "accNo";
	public static final String USER_ID = "userId";
	public static final String ID = "id";
}
