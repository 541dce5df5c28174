/*
 * Merchant info reply, with fields matching MerchantParams' keys, on top of BaseResult.
 */
package com.taldatec.wallet.entity;

public class MerchantInfo extends BaseResult {

    public int total;
    public int type;
    public int count;
    public String name;
    public String accountNo;
    public String bankName;
    public String time;
    public String remark;
}
