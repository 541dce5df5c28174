/*
 * Withdrawal bill adding deal time, operator name and settlement time.
 */
package com.taldatec.wallet.entity;

public class MoWithdrawalBill extends MoBaseBill {

    public String dealTime;
    public String operName;
    public String settTime;
}
