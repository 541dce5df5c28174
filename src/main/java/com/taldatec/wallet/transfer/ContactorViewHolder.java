/*
 * Caches one contact row's icon, title and detail views so a recycled row skips findViewById.
 */
package com.taldatec.wallet.transfer;

import android.widget.ImageView;
import android.widget.TextView;

class ContactorViewHolder {
	final ContactorListActivity activity;
	
	ImageView icon;
	TextView titleView;
	TextView detailView;
	
	ContactorViewHolder(ContactorListActivity activity) {
		this.activity = activity;
	}
}
