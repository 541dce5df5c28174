package com.taldatec.wallet.entity;

/**
 * Adds dealTime, operName and settTime strings to the MoBaseBill fields.
 */
public class MoWithdrawalBill extends MoBaseBill {

    public String dealTime;
    public String operName;
    public String settTime;
}
