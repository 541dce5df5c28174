/*
 * Converts between strings or byte arrays and Base64 text through android.util.Base64 with DEFAULT
 * flags, decoding the result as UTF-8 where a String is returned.
 */
package com.taldatec.wallet.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils
{

    public static String encodeToString(String str)
    {
        // getBytes uses the platform default charset, so non-ASCII text depends on that setting.
        byte[] b = str.getBytes();
        // DEFAULT wraps output into lines of 76 characters and ends it with a newline.
        b = Base64.encode(b, Base64.DEFAULT);
        String s = null;
        try
        {
            // s stays null if UTF-8 is unsupported.
            s = new String(b, 0, b.length, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return s;
    }

    public static String encodeToString(byte[] b)
    {
        b = Base64.encode(b, Base64.DEFAULT);
        String s = null;
        try
        {
            s = new String(b, 0, b.length, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            LogUtils.logInfo("Base64.encode");
        }

        return s;
    }


    // Base64 解码
    public static String decodeToString(String str)
    {
        // Throws IllegalArgumentException on bad Base64 input.
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        String s = null;
        try
        {
            s = new String(b, 0, b.length, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return s;
    }

    public static byte[] decodeToBytes(String str)
    {
        return Base64.decode(str, Base64.DEFAULT);
    }


}
