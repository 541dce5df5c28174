/*
 * Caches the icon, title, detail and time views of one recent-contact row for reuse by
 * RecentContactorAdapter.
 */
package com.taldatec.wallet.transfer;

import android.widget.ImageView;
import android.widget.TextView;

class RecentContactorViewHolder {

	final RecentContactorAdapter adapter;
	ImageView icon;
	TextView titleView;
	TextView detailView;
	TextView timeView;
	
	RecentContactorViewHolder(RecentContactorAdapter adapter) {
		this.adapter = adapter;
	}
}
