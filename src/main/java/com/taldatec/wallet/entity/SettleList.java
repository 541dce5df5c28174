package com.taldatec.wallet.entity;

import java.util.List;

/**
 * Same shape as AccountList and TradeList: a total plus a raw List of items.
 */
public class SettleList extends BaseResult {
    public int total;
    public List items;
}
