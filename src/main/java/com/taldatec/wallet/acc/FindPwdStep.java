package com.taldatec.wallet.acc;

/**
 * One step of password recovery; FindPwdActivity's menu item calls onNext or onSubmit.
 */
public interface FindPwdStep {
    void onNext();
    void onSubmit();
}
