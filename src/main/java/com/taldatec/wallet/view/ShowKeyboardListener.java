/*
 * Opens the keyboard when the bound EditText is clicked, covering clicks while the field already
 * has focus and no focus change fires.
 */
package com.taldatec.wallet.view;

import android.view.View;

/**
 * 点击输入框时显示键盘
 */
class ShowKeyboardListener implements View.OnClickListener {
    final MoPasswordKeyboard keyboard;

    ShowKeyboardListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.show();
    }
}
