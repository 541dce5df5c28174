package com.taldatec.wallet.entity;

import java.io.Serializable;

public class MoContactor implements Serializable {
	/**
	 * 序列id
	 */
	private static final long serialVersionUID = 3658159637213318508L;
	/**
	 * id starts at -1 rather than 0 until something assigns one.
	 */
	public int id = -1;
	public int bankNum;//收款人银行
	public String bankAccName;
	public String bankAccNo;
	public String bankCode;
	public String bankName;
	public String remark;
	public String time;

	public String merchNo;
}
