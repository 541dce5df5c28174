/*
 * Data holder for one bill's time, amounts, status, remark and bank account.
 */
package com.taldatec.wallet.entity;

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
