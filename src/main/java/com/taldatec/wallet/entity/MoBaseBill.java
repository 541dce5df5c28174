/*
 * Serializable base shared by the three bill entities, with a BillType tag plus amount, merchant
 * name, status, time and numeric type.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;

public class MoBaseBill implements Serializable {

    public enum BillType {Transfer, Withdrawal, Consumption}

    public MoBaseBill.BillType billType;
    public double settAmt;
    /*商户名称*/
    public String shortName;
    public int status;
    public String time;
    public int type;
}
