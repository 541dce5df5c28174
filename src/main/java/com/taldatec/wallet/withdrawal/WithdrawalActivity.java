package com.taldatec.wallet.withdrawal;

import com.taldatec.wallet.WalletUI;

/**
 * 提现
 */
// TODO transfer issue: the withdrawal screen (amount, SMS code, gesture confirm, submit).
public class WithdrawalActivity extends WalletUI {
}
