/*
 * Login response carrying balance figures, merchant info and two untyped lists. Balance and Info
 * start as empty instances, so they are non-null until clear() runs. Because BaseResult is not
 * Serializable, result and desc are not written when this object is serialized and come back as 0
 * and null.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;
import java.util.List;

public class LoginResult extends BaseResult implements Serializable {
    public LoginResult.Balance mBalance = new LoginResult.Balance();
    public LoginResult.Info mInfo = new LoginResult.Info();
    public List auth;
    public List confs;

    public LoginResult() {
    }

    /**
     * Nulls all four references but leaves result and desc, so callers must null-check mBalance
     * and mInfo afterwards.
     */
    public void clear() {
        this.mBalance = null;
        this.mInfo = null;
        this.auth = null;
        this.confs = null;
    }

	/**
	 * Amounts are kept as strings; the three MBB fields default to 0.00, the others to null.
	 */
	public static class Balance implements Serializable {
		/*结算金额（待结算）*/
        public String clearing;
        /*用户押金冻结金额*/
        public String freeze;
        /*实时结算余额*/
        public String realSett;
        /*贮蓄罐金额*/
        public String MBBAmt = "0.00";
        /*贮蓄罐昨日收益*/
        public String MBBProfitAmt = "0.00";
        /*贮蓄罐总收益*/
        public String MBBProfitSum = "0.00";

        public String usable;
        public String total;

    }

    public static class Conf implements Serializable {
        public String id;
        public String name;
        public int value;
    }

    public static class Info implements Serializable {
        public String accNo;
        public String email;
        public String id;
        public String mobileNo;
        public String name;
        public String platformID;
        public String shortName;
        //商户认证状态
        public int status;
        //审核状态
        public int merchantStatus;
        public int isFirstLogin;
        //是否绑定了mPOS终端
        public boolean isBindMpos;
    }

}
