/*
 * Disconnects on a worker thread, first by the stored address and then generally. It clears the
 * address and posId, and while posId is empty QposListener stops forwarding card results.
 */
package com.taldatec.wallet.sdk.mpos.device;

class DisconnectTask implements Runnable {
    final PosManager manager;
    DisconnectTask(PosManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.posService.disconnectBT(manager.bluetoothAddress);
        manager.posService.disconnectBT();
        manager.bluetoothAddress = "";
        manager.posId = "";
    }
}
