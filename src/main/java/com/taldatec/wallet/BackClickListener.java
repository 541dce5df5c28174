package com.taldatec.wallet;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity1 activity;

    BackClickListener(BaseActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
