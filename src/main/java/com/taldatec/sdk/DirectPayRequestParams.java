package com.taldatec.sdk;

import java.io.Serializable;

/**
 * 直接支付请求参数
 */
public class DirectPayRequestParams implements Serializable{
    /**
     * 接口名称
     */
    public String apiName;

    /**
     * 版本信息
     */
    public String apiVersion;

    /**
     * 平台编号
     */
    public String platformID;

    /**
     * 商户编号
     */
    public String merchNo;


    /**
     * 商户回调地址
     */
    public String merchUrl;

    /**
     * 商户参数
     */
    public String merchParam;

    /**
     * 交易摘要
     */
    public String tradeSummary;


    /**
     * 商户请求时间
     */
    public String tradeDate;

    /**
     * 交易总金额
     */
    public String amt;

    /**
     * 交易流水
     */
    public String tradeNo;


    /**
     * 签名
     */
    public String sigMessage;
}
