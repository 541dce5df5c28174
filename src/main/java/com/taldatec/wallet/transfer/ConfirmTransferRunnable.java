/*
 * Wraps the transfer screen's confirmTransfer call in a Runnable so it can run later, keeping a
 * reference to the screen until then.
 */
package com.taldatec.wallet.transfer;

class ConfirmTransferRunnable implements Runnable {
	final TransferActivity activity;
	
	ConfirmTransferRunnable(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.confirmTransfer();
	}
}
