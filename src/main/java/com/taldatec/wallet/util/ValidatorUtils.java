/*
 * Checks format only; String.matches must fit the whole string, and a null argument throws
 * NullPointerException instead of returning false.
 */
package com.taldatec.wallet.util;

public class ValidatorUtils {

    // 11位数字，以1开头
    public static boolean isValidMobile(String mobileNo) {
        return mobileNo.matches("1\\d{10}");
    }

    // 6到16位
    public static boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }

    // 15位数字，或17位数字加一位数字或X
    public static boolean isValidIdNo(String idNo) {
        return idNo.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
