package com.taldatec.wallet.sdk.mpos;

import android.bluetooth.BluetoothDevice;

import com.taldatec.wallet.WalletUI;

import java.util.List;

/**
 * Lists the Bluetooth readers to pay with.
 */
// TODO: shell for now; the card-reader issue completes it (device list with MposDeviceListAdapter,
// Bluetooth settings dialog, result 111, starting the pay screen with "address").
public class MposDeviceListActivity extends WalletUI {

    List<BluetoothDevice> devices;
}
