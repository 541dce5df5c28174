package com.taldatec.wallet.entity;

import java.util.List;

/**
 * Same shape as TradeList and SettleList: a total plus a raw List of items.
 */
public class AccountList extends BaseResult {
    public int total;
    public List items;
}
