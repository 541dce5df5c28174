/*
 * Runnable that shows the activity's tip and fills it with the platform remainder.
 * MoBabyInfoCallback stores that remainder on the activity just before posting this task.
 */
package com.taldatec.wallet.baby;

import android.view.View;

import com.taldatec.wallet.util.NumberFormatUtils;

class MoBabyInfoUpdateTask implements Runnable{

    final MoBabyInfoCallback infoCallback;

    MoBabyInfoUpdateTask(MoBabyInfoCallback callback){
        this.infoCallback = callback;
    }

    @Override
    public void run() {
        infoCallback.activity.searchTipsView.setVisibility(View.VISIBLE);
        infoCallback.activity.searchTipsView.setText("平台账户剩余金额"+ NumberFormatUtils.formatAmount(infoCallback.activity.remainedAmt));
    }
}
