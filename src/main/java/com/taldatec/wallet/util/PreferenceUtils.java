package com.taldatec.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils
{

    public static String prefsName = "preference_mobao_wallet";

    public static boolean putString(Context context, String key, String value)
    {
        SharedPreferences del = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = del.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key)
    {
        return getString(context, key, null);
    }


    public static String getString(Context context, String key, String defValue)
    {
        SharedPreferences del = context.getSharedPreferences(prefsName, 0);
        return del.getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences del = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = del.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static boolean getBoolean(Context context, String key)
    {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue)
    {
        SharedPreferences del = context.getSharedPreferences(prefsName, 0);
        return del.getBoolean(key, defValue);
    }


}
