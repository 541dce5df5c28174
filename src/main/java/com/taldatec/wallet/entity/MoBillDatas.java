/*
 * Paged bill-list response with page numbers, totals, an untyped list of bills and a nested MoBill
 * row type. getBillTypeName turns a numeric fund type into its Chinese label.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;
import java.util.List;

public class MoBillDatas extends BaseResult {
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPages;
    public List bills;

    public MoBillDatas() {
    }

    /**
     * A plain switch gives labels for codes 1 to 14 and 16; 15, 0, negatives and any other value
     * fall to the default and return an empty string, never null. For example getBillTypeName(7)
     * returns 充值 and getBillTypeName(15) returns an empty string.
     */
    public static String getBillTypeName(int fundType) {
        String str = "";
        switch (fundType) {
            case 1:
                str = "收款";
                break;
            case 2:
                str = "退款";
                break;
            case 3:
                str = "交易手续费";
                break;
            case 4:
                str = "结算划款";
                break;
            case 5:
                str = "追收交易手续费";
                break;
            case 6:
                str = "返还交易手续费";
                break;
            case 7:
                str = "充值";
                break;
            case 8:
                str = "委托结算";
                break;
            case 9:
                str = "调账";
                break;
            case 10:
                str = "分润";
                break;
            case 11:
                str = "返还结算";
                break;
            case 12:
                str = "摩宝宝转入";
                break;
            case 13:
                str = "摩宝宝转出";
                break;
            case 14:
                str = "摩宝宝分润";
                break;
            case 16:
                str = "转账";
                break;
            default:
                str = "";
        }
        return str;
    }

    /**
     * One bill row; FUNDTYPE is an int of the kind getBillTypeName accepts, while FUNDTYPE_NAME is
     * a separate string that nothing in this class fills from it.
     */
    public static class MoBill implements Serializable {
        public int FUNDTYPE;
        public String MERCHACCNO;
        public int PAYTYPE;
        public String REMARK;
        public String SHORTNAME;
        public String TRADENAME;
        public long TRADENO;
        public String TRADESUMMER;
        public String TRADETIME;
        public int RN;
        public String FUNDTYPE_NAME;
        public double TRADEAMT;
        public double ACCAMT;
    }
}
