/*
 * Runnable posted by MoBabyBalanceCallback that writes the three formatted balance figures into
 * the activity's views. It reaches the activity through the callback's field.
 */
package com.taldatec.wallet.baby;

import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.util.NumberFormatUtils;

class MoBabyBalanceUpdateTask implements Runnable{
    final MoBabyBalanceCallback owner;
    final LoginResult.Balance balance;

    MoBabyBalanceUpdateTask(MoBabyBalanceCallback owner,LoginResult.Balance balance){
        this.owner = owner;
        this.balance = balance;
    }

    @Override
    public void run() {
        // Uses the same formatting as MoBabyActivity.initViews, so the refreshed figures match the
        // first ones.
        owner.activity.yesterdayProfitView.setText(NumberFormatUtils.formatNumber(Double.valueOf(balance.MBBProfitAmt)));
        owner.activity.principalView.setText(NumberFormatUtils.formatNumber(Double.valueOf(balance.MBBAmt)));
        owner.activity.profitSumView.setText(NumberFormatUtils.formatNumber(Double.valueOf(balance.MBBProfitSum)));
    }
}
