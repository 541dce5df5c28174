/*
 * Response to a confirmation request, adding a code, detail and message to the base result.
 */
package com.taldatec.wallet.entity;

public class ConfirmResult extends BaseResult {
    public String code;
    public String detail;
    public String message;

    public ConfirmResult() {
    }
}
