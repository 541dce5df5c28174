/*
 * Base activity for these screens. After WalletUI's onCreate it sets the toolbar background to the
 * mo_baby_toolbar_color resource.
 */
package com.taldatec.wallet.baby;

import android.os.Bundle;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

public class MoBabyUI extends WalletUI{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarBackground(getResources().getColor(R.color.mo_baby_toolbar_color));

    }
}
