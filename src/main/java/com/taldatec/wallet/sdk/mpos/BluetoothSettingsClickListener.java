/*
 * Dialog button handler that leaves a device-list dialog for the system Bluetooth settings screen
 * and expects a result back in MposDeviceListActivity.
 */
package com.taldatec.wallet.sdk.mpos;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {

    final MposDeviceListActivity activity;


    BluetoothSettingsClickListener(MposDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored; request code 111 reaches the activity's
        // onActivityResult when the settings screen closes.
        activity.startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 111);
    }
}
