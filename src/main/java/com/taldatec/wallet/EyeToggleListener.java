/*
 * Switches the balance figures on MainActivity between the real amounts and maskText. The chosen
 * state is saved under amtHideKey through PreferenceUtils so that it persists.
 */
package com.taldatec.wallet;

import android.view.View;

import com.taldatec.wallet.util.PreferenceUtils;

//钱包余额显示切换
class EyeToggleListener implements View.OnClickListener {

    final MainActivity activity;

    EyeToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // pendingFlag says which state this click moves to: true shows the amounts and saves
        // "hidden" as false, while false masks them and saves true.
        if (activity.pendingFlag) {//显示
            PreferenceUtils.putBoolean(activity, activity.amtHideKey, false);
            activity.eyeIcon.setImageResource(R.mipmap.main_eye_show_icon);
            activity.totalAmtText.setText(activity.totalAmt);
            activity.unusableText.setText(activity.unusableAmt);
            activity.usableText.setText(activity.usableAmt);
        } else {//隐藏
            PreferenceUtils.putBoolean(activity, activity.amtHideKey, true);
            activity.eyeIcon.setImageResource(R.mipmap.main_eye_hide_icon);
            activity.totalAmtText.setText(activity.maskText);
            activity.unusableText.setText(activity.maskText);
            activity.usableText.setText(activity.maskText);
        }
        // The flag is flipped last so the next click does the opposite.
        activity.pendingFlag = !activity.pendingFlag;
    }
}
