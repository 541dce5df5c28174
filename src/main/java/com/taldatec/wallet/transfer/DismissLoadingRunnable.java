/*
 * Runnable that stops the contact list's pull-to-refresh indicator, so that step can be posted as
 * a task.
 */
package com.taldatec.wallet.transfer;

class DismissLoadingRunnable implements Runnable {
	final ContactorListActivity activity;
	
	DismissLoadingRunnable(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contactorListView.onRefreshComplete();
	}
}
