/*
 * Shows the custom keyboard when the edit text gains focus after it has been touched, and asks the
 * input method manager to hide any system soft keyboard for that window; every other focus change
 * hides the custom keyboard.
 */
package com.android.broad;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {
    final DynamicKeyboard keyboard;

    FocusChangeListener(DynamicKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && keyboard.touched) {
            keyboard.show();
            ((InputMethodManager) keyboard.editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(keyboard.editText.getWindowToken(),
                            0);
        } else {
            keyboard.hide();
        }
    }
}
