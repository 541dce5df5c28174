package com.taldatec.wallet.entity;

/**
 * This does not extend BaseResult, so it carries no result or desc.
 */
public class BillDetail {
    public int count;
    public String time;
    public double amount;
    public double fee;
    public int status;
    public String remark;
    public String bankName;
    public String accountNo;
    public String accountName;
}
