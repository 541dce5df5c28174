/*
 * Logs the user out once the exit dialog is confirmed. It finishes the main screen, starts the
 * login screen, clears the stored login result and credentials, and finishes the settings screen.
 */
package com.taldatec.wallet.setttings;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.manager.SessionManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	LogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// MainActivity.instance is dereferenced without a check, so it must be set when this runs.
		MainActivity.instance.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		
		SessionManager.getInstance().setLoginResult(null);
		SessionManager.getInstance().saveCredentials("", "");
		
		activity.finish();
	}
}
