/*
 * Runs the service's Bluetooth connect call on a separate thread, using the address that
 * PosManager.connect stores before it starts the task.
 */
package com.taldatec.wallet.sdk.mpos.device;

class BluetoothConnectTask implements Runnable {
    final PosManager manager;

    BluetoothConnectTask(PosManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.posService.connectBluetoothDevice(true, 25, manager.bluetoothAddress);
    }
}
