/*
 * Settlement list response: a total count and untyped items.
 */
package com.taldatec.wallet.entity;

import java.util.List;

public class SettleList extends BaseResult {
    public int total;
    public List items;
}
