/*
 * Lists the three bill query types, each with a display label, the int value sent as an intent
 * extra, and an empty-list text. getTypeByValue maps an int back to its type and returns Transfer
 * for any unknown value, so 0 or 4 give Transfer.
 */
package com.taldatec.wallet.bill;

/**
 * 账单条件类型
 */
public enum BillConditionType {
    Transfer("转账", 1, "暂无转账记录"),
    Withdrawal("提现", 2, "暂无提现记录"),
    Consumption("交易", 3, "暂无交易记录");

    BillConditionType(String desc, int value, String emptyText) {
        this.desc = desc;
        this.value = value;
        this.emptyText = emptyText;
    }

    String desc;
    int value;
    String emptyText;

    public static BillConditionType getTypeByValue(int typeValue) {
        BillConditionType type = BillConditionType.Transfer;
        if (typeValue == BillConditionType.Transfer.value) {
            type = BillConditionType.Transfer;
        } else if (typeValue == BillConditionType.Withdrawal.value) {
            type = BillConditionType.Withdrawal;
        } else if (typeValue == BillConditionType.Consumption.value) {
            type = BillConditionType.Consumption;
        }
        return type;
    }
}
