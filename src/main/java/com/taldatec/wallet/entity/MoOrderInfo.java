/*
 * Order response with API name and version, platform and merchant numbers, signature, trade number
 * and date, string amount, merchant URL and summary.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;

public class MoOrderInfo extends BaseResult implements Serializable {

    public String apiName;
    public String platformID;
    public String apiVersion;
    public String merchNo;
    public String signMsg;
    public String merchParam;
    public String tradeNo;
    public String tradeDate;
    public String amt;
    public String merchUrl;
    public String tradeSummary;

    public MoOrderInfo() {
    }

}
