package com.taldatec.wallet.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	 public static String formatNumber(double number) {
	        if (0 == number) {
	            return "0.00";
	        } else if (number < 1.0) {
	            DecimalFormat df = new DecimalFormat("##,##0.00");
	            double f = number;
	            String result = df.format(f);
	            return result;
	        } else {
	            DecimalFormat df = new DecimalFormat("##,###.00");
	            double f = number;
	            String result = df.format(f);
	            return result;
	        }

	    }
	 
	 public static String formatAmount(double money)
	    {
	        double dMoney = Double.valueOf(money);

	        if (dMoney >= 10000)
	        {
	            return (int) (dMoney / 10000) + "万";
	        } else
	        {
	            return "" + NumberFormatUtils.formatNumber(dMoney);
	        }

	    }
}
