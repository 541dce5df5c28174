/*
 * Opens SignatureActivity from MobileAgreementActivity when the sign control is tapped. It passes
 * no extras and does not wait for a result.
 */
package com.taldatec.wallet.acc;

import android.content.Intent;
import android.view.View;

import com.taldatec.wallet.signature.SignatureActivity;

class AgreementSignClickListener implements View.OnClickListener{
    final MobileAgreementActivity activity;
    AgreementSignClickListener(MobileAgreementActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        activity.startActivity(intent);
    }
}
