/*
 * Trade list response: a total count and an untyped item list.
 */
package com.taldatec.wallet.entity;

import java.util.List;

public class TradeList extends BaseResult {
    public int total;
    public List items;
}
