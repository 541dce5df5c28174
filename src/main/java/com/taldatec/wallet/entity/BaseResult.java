package com.taldatec.wallet.entity;

/**
 * Base for the response entities. Every subclass carries result and desc.
 */
public class BaseResult {

    public String desc;
    public int result;
}
