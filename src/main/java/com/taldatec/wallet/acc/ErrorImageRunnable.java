package com.taldatec.wallet.acc;

import com.taldatec.wallet.R;

class ErrorImageRunnable implements Runnable {
	
	final IdPosImageCallback callback;

	ErrorImageRunnable(IdPosImageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// On error the launcher icon is shown, and tasks is left unchanged.
		callback.step.positiveIcon.setImageResource(R.mipmap.ic_launcher);
	}
}
