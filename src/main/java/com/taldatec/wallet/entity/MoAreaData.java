/*
 * Serializable area entry pairing an integer code with its display name.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;

/**
 * 银行所属地区（如北京市）
 */
public class MoAreaData implements Serializable {
    public int code;
    public String name;
}
