/*
 * Consumption bill adding order numbers, accounting, payment and trade dates, channel, pay type
 * and merchant fee to the base bill.
 */
package com.taldatec.wallet.entity;

public class MoConsumptionBill extends MoBaseBill {

    public String accDate;
    public String orderNo;
    public String payDate;
    public int channel;
    public String returnAmt;
    public String accOrderNo;
    public int payType;
    public String tradeDate;
    public String tradeSummer;
    public double merchFee;
}
