/*
 * Handles taps on step two's two image views, positive and handle. It records the tapped view and
 * opens the card manager's popup with that slot's current state.
 */
package com.taldatec.wallet.acc;

import android.view.View;
import android.widget.ImageView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.enu.PhotoState;

class StepTwoPhotoClickListener implements View.OnClickListener{
    final CompleteInformationStepTwo activity;
    StepTwoPhotoClickListener(CompleteInformationStepTwo activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike step one, the keyboard is not hidden here. selectedImage is set even when no
        // popup opens.
        activity.selectedImage = (ImageView) v;
        // The popup opens only outside EMPTY and UPLOADING. For example, a handle slot in SUCCESS
        // opens it, while an empty positive slot ignores the tap.
        switch (v.getId()) {
            case R.id.bank_card_positive_icon:
                if (activity.positiveState != PhotoState.EMPTY) {
                    if (activity.positiveState != PhotoState.UPLOADING) {
                        activity.cardManager.showPopup(activity, activity.contentView, activity.positiveState,activity);
                    }
                }
                break;
            case R.id.bank_card_handle_icon:
                if (activity.handleState != PhotoState.EMPTY) {
                    if (activity.handleState != PhotoState.UPLOADING) {
                        activity.cardManager.showPopup(activity, activity.contentView, activity.handleState,activity);
                    }
                }
                break;
        }
    }
}
