/*
 * Holds a title/detail pair; the fields are public and may be reassigned after construction.
 */
package com.taldatec.wallet.info;

/**
 * 一条信息：标题和内容
 */
public class InfoItem {

	public String title;
	public String detail;

	public InfoItem(String title, String detail) {
		this.title = title;
		this.detail = detail;
	}
}
