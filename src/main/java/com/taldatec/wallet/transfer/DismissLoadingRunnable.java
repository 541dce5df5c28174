package com.taldatec.wallet.transfer;

class DismissLoadingRunnable implements Runnable {
	final ContactorListActivity activity;
	
	DismissLoadingRunnable(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is the same call ContactorListCallback makes first on every reply.
		activity.contactorListView.onRefreshComplete();
	}
}
