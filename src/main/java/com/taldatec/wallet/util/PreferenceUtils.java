/*
 * Reads and writes strings and booleans in one private SharedPreferences file named by prefsName,
 * which every method opens on each call.
 */
package com.taldatec.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils
{

    /**
     * Changing this name makes values saved under the old name unreachable.
     */
    public static String prefsName = "preference_mobao_wallet";

    public static boolean putString(Context context, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getString(Context context, String key)
    {
        // Returns null when the key is absent.
        return getString(context, key, null);
    }


    public static String getString(Context context, String key, String defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static boolean getBoolean(Context context, String key)
    {
        // Returns false when the key is absent.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value of another type.
        return prefs.getBoolean(key, defValue);
    }


}
