/*
 * Data holder for one bill record row with summary, time, amount, fee, status, index and account.
 */
package com.taldatec.wallet.entity;

public class BillRecord {
    public int count;
    public String summary;
    public String time;
    public double amount;
    public double fee;
    public String remark;
    public int status;
    public int index;
    public String accountNo;
    public String accountName;
}
