/*
 * Receives the popup choice: 0 for take-photo, 1 for upload.
 */
package com.taldatec.wallet.manager;

public interface PhotoChoiceListener{
	public void onPhotoSelected(int type);
}
