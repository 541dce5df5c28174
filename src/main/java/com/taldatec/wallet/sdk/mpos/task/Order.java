package com.taldatec.wallet.sdk.mpos.task;

import java.io.Serializable;

/**
 * Plain data holder passed between tasks and screens; every field is a String, including amt.
 */
public class Order implements Serializable {

	public String merchName;		//商户名称
    public String orderDate;		//订单的生成日期
    public String orderNo;			//订单号
    public String orderStatus;		//订单的状态
    public String amt;				//交易金额
    public String tradeDate;		//交易日期
    public String tradeNo;			//交易流水号
    public String tradeSummery;		//交易摘要

}
