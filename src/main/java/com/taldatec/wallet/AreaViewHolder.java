/*
 * Holds the label of one reused area row; it is stored as that row's view tag.
 */
package com.taldatec.wallet;

import android.widget.TextView;

class AreaViewHolder {
    final AreaListActivity activity;
    TextView label;

    AreaViewHolder(AreaListActivity activity) {
        this.activity = activity;
    }
}
