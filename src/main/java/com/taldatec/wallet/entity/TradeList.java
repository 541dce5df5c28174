package com.taldatec.wallet.entity;

import java.util.List;

/**
 * Same shape as AccountList and SettleList: a total plus a raw List of items.
 */
public class TradeList extends BaseResult {
    public int total;
    public List items;
}
