/*
 * Serializable bank category entry pairing a string code with its name.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;

/*
 * 银行所属分类（如中国银行）
 *
 */
public class MoBankData implements Serializable {
    public String code;
    public String name;
}
