/*
 * Shows the gesture-password layout under a toolbar with the left label 返回, the centre title 手势密码
 * and background set to 0, and adds no logic of its own.
 */
package com.taldatec.wallet.gesture;

import android.os.Bundle;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

public class LockGeastureActivity extends WalletUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
        setContentLayout(R.layout.activity_lock_geasture);
        setLeftTitle("返回");
        setCenterTitle("手势密码");
        setToolbarBackground(0);
    }

}
