/*
 * Stores one pattern per mobile number in a private preferences file under "pattern_" plus the
 * number. The stored value is a Base64 SHA-256 digest of the cell indexes in order. matches
 * recomputes the digest of a candidate and compares the strings, while hasPattern only checks that
 * the key exists.
 */
package com.taldatec.wallet.view.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 按账户保存和校验手势图案；只保存点序号的摘要
 */
public class PatternValidator {
    private static final String PREFS_NAME = "lock_pattern";

    private SharedPreferences preferences;
    private String key;

    public PatternValidator(Context context, String mobileNo) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        key = "pattern_" + mobileNo;
    }

    public boolean hasPattern() {
        return preferences.contains(key);
    }

    public boolean matches(List<PatternCell> pattern) {
        // With nothing saved, getString returns null, equals is false, and the match fails.
        return digest(pattern).equals(preferences.getString(key, null));
    }

    public void savePattern(List<PatternCell> pattern) {
        // commit writes before it returns, so a hasPattern call right after sees the key.
        preferences.edit().putString(key, digest(pattern)).commit();
    }

    private static String digest(List<PatternCell> pattern) {
        byte[] indexes = new byte[pattern.size()];
        for (int i = 0; i < indexes.length; i++) {
            // Each cell becomes 0 to 8 in reading order, so row 1, column 2 gives 5. Order
            // matters: the same cells traced in a different order give a different digest.
            indexes[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
        }
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(indexes), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
