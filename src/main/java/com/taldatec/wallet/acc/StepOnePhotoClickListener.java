/*
 * Handles taps on step one's three identity-card image views. It hides the keyboard, records the
 * tapped view as selectedImage, and opens the card manager's popup for that slot, passing the
 * slot's current state.
 */
package com.taldatec.wallet.acc;

import android.view.View;
import android.widget.ImageView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.enu.PhotoState;
import com.taldatec.wallet.util.KeyboardUtils;

class StepOnePhotoClickListener implements View.OnClickListener{
    final CompleteInformationStepOne activity;
    StepOnePhotoClickListener(CompleteInformationStepOne activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        // Set before any state check, so selectedImage changes even when no popup opens.
        activity.selectedImage = (ImageView) v;
        // The popup opens only when the slot is neither EMPTY nor UPLOADING. For example, a
        // reverse slot in ERROR opens it, while a slot still uploading ignores the tap.
        switch (v.getId()) {
            case R.id.identity_card_positive_icon:
                if (activity.positiveState != PhotoState.EMPTY) {
                    if (activity.positiveState != PhotoState.UPLOADING) {
                        activity.cardManager.showPopup(activity, activity.contentView, activity.positiveState,activity);
                    }
                }
                break;
            case R.id.identity_card_reverse_icon:
                if (activity.reverseState != PhotoState.EMPTY) {
                    if (activity.reverseState != PhotoState.UPLOADING) {
                        activity.cardManager.showPopup(activity, activity.contentView, activity.reverseState,activity);
                    }
                }
                break;
            case R.id.identity_card_handle_icon:
                if (activity.handleState != PhotoState.EMPTY) {
                    if (activity.handleState != PhotoState.UPLOADING) {
                        activity.cardManager.showPopup(activity, activity.contentView, activity.handleState,activity);
                    }
                }
                break;
        }
    }
}
