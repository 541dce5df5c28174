package com.taldatec.wallet.transfer;

class ReloadTransferRunnable implements Runnable {
	final TransferActivity activity;
	
	ReloadTransferRunnable(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Lets saveContactor be posted or delayed as a Runnable.
		activity.saveContactor();
	}
}
