/*
 * Listener with two outcomes, confirm and cancel, and implementers must handle both.
 */
package com.taldatec.wallet.acc;

public interface ActionCallback {
    void onConfirm();
    void onCancel();
}
