/*
 * Routes popup button clicks to the current photoListener, passing 0 for the take-photo button and
 * 1 for the upload button. It then dismisses the popup after every click, cancel included.
 */
package com.taldatec.wallet.manager;

import android.view.View;

import com.taldatec.wallet.R;

class PopupClickListener implements View.OnClickListener {
	final PhotoManager manager; 
	PopupClickListener(PhotoManager manager){
		this.manager = manager;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popmenu_re_snapshort_btn:
			if(manager.photoListener != null){
				manager.photoListener.onPhotoSelected(0);
			}
			break;
		case R.id.popmenu_re_uploading_btn:
			if(manager.photoListener != null){
				manager.photoListener.onPhotoSelected(1);
			}
			break;			
		}
		manager.popupWindow.dismiss();
	}
};
