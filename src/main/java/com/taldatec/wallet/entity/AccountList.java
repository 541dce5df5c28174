/*
 * Result carrying an untyped list of account items and their total count.
 */
package com.taldatec.wallet.entity;

import java.util.List;

public class AccountList extends BaseResult {
    public int total;
    public List items;
}
