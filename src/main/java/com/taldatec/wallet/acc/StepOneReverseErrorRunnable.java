/*
 * Posted to the UI thread when the reverse image fails to load, it resets reverseIcon to the
 * launcher icon resource.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.R;

class StepOneReverseErrorRunnable implements Runnable{
    final StepOneReverseImageCallback callback;
    StepOneReverseErrorRunnable(StepOneReverseImageCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.reverseIcon.setImageResource(R.mipmap.ic_launcher);
    }
}
