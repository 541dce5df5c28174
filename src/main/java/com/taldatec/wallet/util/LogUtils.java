/*
 * Writes app messages to logcat and, outside the Product environment, to standard output, skipping
 * null or empty text.
 */
package com.taldatec.wallet.util;

import android.text.TextUtils;
import android.util.Log;

import com.taldatec.sdk.Envirenment;

public class LogUtils
{
	public static void logInfo(String content)
	{
		if (!TextUtils.isEmpty(content))
		{
			Log.i("Wallet_Print", content);
		}
	}

	public static void printDebug(String content)
	{
		// Prints only when Envirenment.envirenment differs from Envirenment.Product.
		if(Envirenment.envirenment != Envirenment.Product)
		{
			if (!TextUtils.isEmpty(content))
			{
				System.out.println(content);
			}
		}
	}
}
