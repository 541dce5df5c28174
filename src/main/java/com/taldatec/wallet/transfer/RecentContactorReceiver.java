/*
 * Reloads TransferMenuActivity's recent contacts from its DAO when the refresh.recent.contactor
 * broadcast arrives. TransferSubmitCallback sends that broadcast after a transfer succeeds. The
 * action is checked here as well as by the registered filter.
 */
package com.taldatec.wallet.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.wallet.util.LogUtils;

class RecentContactorReceiver extends BroadcastReceiver {
	final TransferMenuActivity activity;
	RecentContactorReceiver(TransferMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(TextUtils.equals(action, "refresh.recent.contactor")) {
			LogUtils.logInfo("REFRESH_RECENT_CONTACTOR");

			activity.contactors = activity.contactorDao.loadAll();
			activity.adapter.notifyDataSetChanged();
		}
	}
	}
