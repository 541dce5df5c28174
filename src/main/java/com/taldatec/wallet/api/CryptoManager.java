/*
 * Converts server text with AesCipher: decrypt Base64-decodes, then decrypts to a UTF-8 string,
 * and encrypt does the reverse; the shared instance holds no state.
 */
package com.taldatec.wallet.api;

import com.taldatec.wallet.util.AesCipher;
import com.taldatec.wallet.util.Base64Utils;

/**
 * 返回数据的加解密：AES/ECB/PKCS5 后 Base64
 */
public class CryptoManager {

	/**
	 * Both directions use this string's UTF-8 bytes as the key, so changing it breaks text made
	 * with the old value.
	 */
	public static final String KEY = "k3Y7wQ9zL2xR5vT8";

	private static CryptoManager instance = new CryptoManager();

	private CryptoManager() {
	}

	public static CryptoManager getInstance() {
		return instance;
	}

	public String decrypt(String content) throws Exception {
		return new String(AesCipher.decrypt(Base64Utils.decodeToBytes(content), KEY.getBytes("UTF-8")), "UTF-8");
	}

	public String encrypt(String content) throws Exception {
		return Base64Utils.encodeToString(AesCipher.encrypt(content.getBytes("UTF-8"), KEY.getBytes("UTF-8")));
	}
}
