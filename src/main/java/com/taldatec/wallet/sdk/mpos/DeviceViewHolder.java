/*
 * Caches one device-list row's views so MposDeviceListAdapter looks them up once per inflated row,
 * not on every bind.
 */
package com.taldatec.wallet.sdk.mpos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {

    TextView name;
    ImageView arrow;
    View separatorLine;

    final MposDeviceListActivity activity;

    DeviceViewHolder(MposDeviceListActivity activity) {
        this.activity = activity;
    }
}
