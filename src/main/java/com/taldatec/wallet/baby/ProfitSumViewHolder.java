/*
 * Holds one profit-sum row's title and value text views plus its owning activity.
 */
package com.taldatec.wallet.baby;

import android.widget.TextView;

class ProfitSumViewHolder {

    final MoBabyProfitSumActivity activity;
    TextView titleText;
    TextView valueText;

    ProfitSumViewHolder(MoBabyProfitSumActivity activity) {
        this.activity = activity;
    }

}
