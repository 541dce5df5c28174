/*
 * Caches the title and name views of one detail row for reuse when the row is recycled.
 */
package com.taldatec.wallet.bill;

import android.widget.TextView;

class TransactionDetailViewHolder {
    final TransactionDetailActivity activity;

    TransactionDetailViewHolder(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    TextView name;
    TextView title;
}
