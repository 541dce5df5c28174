/*
 * Keeps at most one LoadingDialog showing: show first dismisses the current dialog through
 * dismiss, then creates and shows a new one for the given context.
 */
package com.taldatec.wallet.manager;

import android.content.Context;

import com.taldatec.wallet.view.dialog.LoadingDialog;

public class LoadingDialogManager {
	private static LoadingDialogManager instance = new LoadingDialogManager();
	private LoadingDialogManager(){
		
	}
	public static LoadingDialogManager getInstance() {
		return instance;
	}
	
	private LoadingDialog dialog;
	
	public void show(Context context){
		dismiss();
		dialog = new LoadingDialog(context);
		// The back key cannot close it, so callers must call dismiss.
		dialog.setCancelable(false);
		dialog.show();
	}
	public void dismiss() {
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}			
		}
	}
}
