/*
 * Formats amounts with grouping and two decimals, and shortens values of 10000 or more to whole
 * ten-thousands followed by 万.
 */
package com.taldatec.wallet.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	 public static String formatNumber(double number) {
	        if (0 == number) {
	            return "0.00";
	        } else if (number < 1.0) {
	            DecimalFormat df = new DecimalFormat("##,##0.00");
	            return df.format(number);
	        } else {
	            DecimalFormat df = new DecimalFormat("##,###.00");
	            return df.format(number);
	        }

	    }
	 
	 public static String formatAmount(double money)
	    {
	        if (money >= 10000)
	        {
	            // The cast truncates, so 25000 gives 2万.
	            return (int) (money / 10000) + "万";
	        } else
	        {
	            return NumberFormatUtils.formatNumber(money);
	        }

	    }
}
