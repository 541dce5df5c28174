/*
 * Redraws MainActivity's balance when a broadcast with the action "refresh.login" arrives. Other
 * actions are ignored, and TextUtils.equals also handles a null action. The receiver only triggers
 * the redraw and fetches nothing itself.
 */
package com.taldatec.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.util.LogUtils;

class LoginRefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    LoginRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "refresh.login")) {
            LogUtils.logInfo("REFRESH_LOGIN");
            //重新登录后刷新界面
            activity.refreshBalance();
        }
    }
}
