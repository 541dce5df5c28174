/*
 * Dialog button listener that keeps the TransferActivity passed at construction; its onClick takes
 * no action on the dialog or the activity.
 */
package com.taldatec.wallet.transfer;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final TransferActivity activity;
	
	CancelDialogListener(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
