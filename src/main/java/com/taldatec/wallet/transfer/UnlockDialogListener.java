package com.taldatec.wallet.transfer;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldatec.wallet.gesture.UnlockGeastureActivity;

class UnlockDialogListener implements DialogInterface.OnClickListener {
	final TransferActivity activity;
	
	UnlockDialogListener(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UnlockGeastureActivity.class);
		intent.putExtra("isPay", true);
		// The result comes back to TransferActivity.onActivityResult with request code 82,
		// which must match there.
		activity.startActivityForResult(intent, 82);
	}
}
