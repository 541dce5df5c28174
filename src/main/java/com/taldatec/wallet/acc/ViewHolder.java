/*
 * Caches a list row's title, detail and divider views for AccountInfoAdapter, kept as the row's
 * tag.
 */
package com.taldatec.wallet.acc;

import android.view.View;
import android.widget.TextView;

class ViewHolder {
    TextView titleText;
    TextView detailText;
    View lineView;
    final AccountInfoDetailActivity activity;
    ViewHolder(AccountInfoDetailActivity activity){
        this.activity = activity;
    }
}
