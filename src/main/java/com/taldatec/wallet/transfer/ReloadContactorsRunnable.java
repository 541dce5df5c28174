/*
 * Runnable that calls ContactorListActivity.loadContactors, so a reload can be posted as a task.
 */
package com.taldatec.wallet.transfer;

class ReloadContactorsRunnable implements Runnable {
	final ContactorListActivity activity;
	
	ReloadContactorsRunnable(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadContactors();
	}
}
