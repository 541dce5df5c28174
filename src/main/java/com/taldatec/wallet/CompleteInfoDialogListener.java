/*
 * Handles one button of the complete-information dialog; the refresh flag given at construction
 * decides which button it serves.
 */
package com.taldatec.wallet;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldatec.wallet.acc.CompleteInformationStepOne;
import com.taldatec.wallet.manager.PhotoManager;

class CompleteInfoDialogListener implements DialogInterface.OnClickListener{

    final MainActivity activity;
    final boolean refresh;

    CompleteInfoDialogListener(MainActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Refresh marks the data as filled in PhotoManager and fetches the account info again.
        // Otherwise the flag is cleared and step one of the form opens.
        if (refresh)
        {//刷新
            PhotoManager.getInstance().setDataFilled(true);
            activity.fetchAccountInfo();
        }
        else
        {//继续
            PhotoManager.getInstance().setDataFilled(false);
            Intent intent = new Intent(activity, CompleteInformationStepOne.class);
            activity.startActivity(intent);
        }

    }
}
