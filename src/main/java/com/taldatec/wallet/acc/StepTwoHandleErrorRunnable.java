/*
 * Posted to the UI thread when step two's handle image fails to load, it resets handleIcon to the
 * launcher icon resource.
 */
package com.taldatec.wallet.acc;

import com.taldatec.wallet.R;

class StepTwoHandleErrorRunnable implements Runnable{
    final StepTwoHandleImageCallback callback;
    StepTwoHandleErrorRunnable(StepTwoHandleImageCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.handleIcon.setImageResource(R.mipmap.ic_launcher);
    }
}
