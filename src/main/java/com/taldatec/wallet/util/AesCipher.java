/*
 * Wraps raw key bytes as an AES key and encrypts or decrypts whole byte arrays with
 * AES/ECB/PKCS5Padding, while decodeToBytes turns Base64 text into bytes for these calls.
 */
package com.taldatec.wallet.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

    public static Key newKey(byte[] keybyte)
    {
        return new SecretKeySpec(keybyte, "AES");
    }

    public static byte[] decodeToBytes(String str)
    {
        return Base64Utils.decodeToBytes(str);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Key k = newKey(key);
        // Security.addProvider returns -1 and adds nothing when BouncyCastle is already installed,
        // so repeated calls register it only once.
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
        // Init throws InvalidKeyException unless the key is 16, 24 or 32 bytes, because the
        // SecretKeySpec accepts any length.
        cipher.init(Cipher.ENCRYPT_MODE, k);
        // Padding rounds the output up to the next 16-byte block, so 20 bytes of input give 32 and
        // 16 bytes give 32.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] encrypted, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Key k = newKey(key);
        // No provider name is given here, so any installed provider that offers this
        // transformation may be used.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(encrypted);
    }


}
