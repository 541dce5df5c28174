/*
 * Transfer bill adding audit and applicant details, payee bank account, reason, fee, summary and
 * batch number to the base bill.
 */
package com.taldatec.wallet.entity;

public class MoTransferBill extends MoBaseBill {

    public int id;
    public String auditName;
    public String auditTime;
    public String applyName;
    public String bankName;
    public String bankCode;
    public String bankAccNo;
    public String bankAccName;
    public String reason;

    public String bankNum;
    public double merchFee;
    public String tradeSummary;

    public int batchNo;
}
