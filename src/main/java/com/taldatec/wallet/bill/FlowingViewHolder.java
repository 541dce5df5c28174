/*
 * Caches the icon, the month header and the three text views of one flow row, kept as the row's
 * tag for reuse.
 */
package com.taldatec.wallet.bill;

import android.widget.ImageView;
import android.widget.TextView;

class FlowingViewHolder {
    final TransicationFlowingActivity activity;

    FlowingViewHolder(TransicationFlowingActivity activity) {
        this.activity = activity;
    }

    ImageView icon;
    TextView title;
    TextView time;
    TextView type;
    TextView amount;
}
