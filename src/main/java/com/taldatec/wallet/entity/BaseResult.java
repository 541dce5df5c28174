/*
 * Shared response fields: a numeric result code and its description text.
 */
package com.taldatec.wallet.entity;

public class BaseResult {

    public String desc;
    public int result;
}
