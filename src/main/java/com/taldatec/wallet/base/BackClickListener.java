/*
 * Finishes the given BaseActivity on any click; BaseActivity attaches it to its toolbar's left
 * navigation view.
 */
package com.taldatec.wallet.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
