/*
 * Posted to the UI thread when the positive image fails to load, it resets positiveIcon to the
 * launcher icon resource.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.R;

class StepOnePositiveErrorRunnable implements Runnable{
    final StepOnePositiveImageCallback callback;
    StepOnePositiveErrorRunnable(StepOnePositiveImageCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.positiveIcon.setImageResource(R.mipmap.ic_launcher);
    }
}
