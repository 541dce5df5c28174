/*
 * Caches the name and icon views of one reused bank row; it is stored as that row's view tag.
 */
package com.taldatec.wallet;

import android.widget.ImageView;
import android.widget.TextView;

class BankViewHolder {
    final BankListActivity activity;
    TextView name;
    ImageView icon;

    BankViewHolder(BankListActivity activity) {
        this.activity = activity;
    }
}
