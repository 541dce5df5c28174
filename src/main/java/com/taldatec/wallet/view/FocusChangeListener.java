/*
 * Shows the custom keyboard when the bound EditText gains focus after it has been touched, hiding
 * the system soft keyboard, and hides the custom keyboard on every other focus change.
 */
package com.taldatec.wallet.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {
    final MoPasswordKeyboard keyboard;

    FocusChangeListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // touched is set by TouchListener. Focus gained without a prior touch falls into the else
        // branch and hides the keyboard instead of showing it.
        if (hasFocus && keyboard.touched) {
            // 当用户点过EditText后获得焦点，显示键盘
            keyboard.show();
            // 隐藏系统软键盘
          ((InputMethodManager) keyboard.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keyboard.editText.getWindowToken(), 0);
        } else {
            // 失去焦点时隐藏键盘
            keyboard.hide();
        }
    }
}
