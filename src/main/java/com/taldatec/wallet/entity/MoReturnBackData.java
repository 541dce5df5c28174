/*
 * Identity and bank details, with each of five file entries paired with a matching Url field.
 */
package com.taldatec.wallet.entity;

import java.io.Serializable;

/**
 * Only fields declared here are serialized; result and desc from the non-Serializable BaseResult
 * come back as 0 and null.
 */
public class MoReturnBackData extends BaseResult implements Serializable {

    public String name;
    public String idNo;
    public String bankNo;
    public String bankName;
    public String bankCode;
    public String bankAccName;
    public String bankAddress;

    public String idFile1;
    public String idFile2;
    public String idFile3;
    public String bankFile1;
    public String bankFile2;

    public String idFile1Url;
    public String idFile2Url;
    public String idFile3Url;
    public String bankFile1Url;
    public String bankFile2Url;

    public MoReturnBackData() {
    }

}
