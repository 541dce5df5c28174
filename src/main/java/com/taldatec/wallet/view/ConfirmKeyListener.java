/*
 * Handles the finish key by reporting the entered password to the keyboard's finish listener, then
 * closing the keyboard in a way that depends on the keyboard type.
 */
package com.taldatec.wallet.view;

import android.view.View;

import com.taldatec.wallet.view.MoPasswordKeyboard.KeyboardType;

/**
 * 完成按键监听
 */
class ConfirmKeyListener implements View.OnClickListener {
    final MoPasswordKeyboard keyboard;


    ConfirmKeyListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // In PayType the keyboard is hidden after the callback whether or not the password is
        // complete, but nothing at all happens when no listener is set.
        if (keyboard.keyboardType == KeyboardType.PayType) {
            // 完成键被点击后，供外部实现类实现回调
            if (keyboard.finishListener != null) {
                // A password is complete when inputIndex has reached the last box. With the
                // default length of 6 that means inputIndex 5, which is six digits entered;
                // otherwise the callback gets false and an empty string.
                if (keyboard.inputIndex == keyboard.passwordLength - 1) {
                    keyboard.finishListener.onPasswordResult(true, keyboard.inputBuffer.toString());
                } else {
                    keyboard.finishListener.onPasswordResult(false, "");
                }
                keyboard.hide();
            }
        } else if (keyboard.keyboardType == KeyboardType.NormalType) {
            keyboard.hide();
        } else if (keyboard.finishListener != null) {
            if (keyboard.inputIndex == keyboard.passwordLength - 1) {
                keyboard.finishListener.onPasswordResult(true, keyboard.inputBuffer.toString());
                keyboard.hidePop();
            } else {
                keyboard.finishListener.onPasswordResult(false, "");
            }
        }
    }
}
