/*
 * Caches the child views of one bill row, stored as the row's tag, so a recycled row is rebound
 * without looking its views up again.
 */
package com.taldatec.wallet.bill;

import android.view.View;
import android.widget.TextView;

class BillViewHolder {
    final BillListActivity activity;

    BillViewHolder(BillListActivity activity) {
        this.activity = activity;
    }

    TextView headTitle;
    TextView orderText;
    TextView timeText;
    TextView typeText;
    TextView amtText;
    TextView statusText;
    View headView;
}
