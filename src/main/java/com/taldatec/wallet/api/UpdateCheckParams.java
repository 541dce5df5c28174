/*
 * Request keys for the version check: app id, OS, type and device id.
 */
package com.taldatec.wallet.api;

/**
 * 版本检查参数
 */
public class UpdateCheckParams {

	public static final String KEY_APP = "appId";
	public static final String KEY_OS = "os";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DEVICE_ID = "deviceId";
}
