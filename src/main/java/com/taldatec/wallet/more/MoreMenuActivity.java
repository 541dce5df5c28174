package com.taldatec.wallet.more;

import com.taldatec.wallet.WalletUI;

/**
 * 更多
 */
// TODO bills/Mo宝宝 issue: the menu entries, chiefly Mo宝宝 (MoBabyActivity).
public class MoreMenuActivity extends WalletUI {
}
