package com.taldatec.wallet.entity;

/**
 * Adds code, detail and message to the result and desc inherited from BaseResult.
 */
public class ConfirmResult extends BaseResult {
    public String code;
    public String detail;
    public String message;

    public ConfirmResult() {
    }
}
