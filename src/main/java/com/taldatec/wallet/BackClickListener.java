/*
 * Closes the toolbar activity it was built with when its view is clicked, so it can serve as a
 * back button.
 */
package com.taldatec.wallet;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ToolbarLayoutActivity activity;

    BackClickListener(ToolbarLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
