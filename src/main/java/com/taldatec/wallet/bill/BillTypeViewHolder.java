/*
 * Holds the single label view of a bill type row so a recycled row skips rebuilding it.
 */
package com.taldatec.wallet.bill;

import android.widget.TextView;

class BillTypeViewHolder {
    final BillTypeListActivity activity;

    BillTypeViewHolder(BillTypeListActivity activity) {
        this.activity = activity;
    }

    TextView label;
}
