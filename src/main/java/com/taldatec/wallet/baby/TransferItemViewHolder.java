/*
 * Caches the date and amount text views of one transfer list row for reuse.
 */
package com.taldatec.wallet.baby;

import android.widget.TextView;

class TransferItemViewHolder {

    final MoBabyTransferDetailsListFragment fragment;
    TextView dateText;
    TextView amountText;

    TransferItemViewHolder(MoBabyTransferDetailsListFragment fragment) {
        this.fragment = fragment;
    }
}
