package com.taldatec.wallet.api;

/**
 * 后台地址，可用系统属性 wallet.server 指定，以 "/" 结尾
 */
public class ApiConfig {

	public static final String BASE_URL = System.getProperty("wallet.server", "http://127.0.0.1:8088/");
}
