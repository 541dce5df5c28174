/*
 * Marks the keyboard as touched on the EditText's first touch, which FocusChangeListener requires
 * before showing the keyboard on focus.
 */
package com.taldatec.wallet.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸按键监听
 */
class TouchListener implements View.OnTouchListener {
    final MoPasswordKeyboard keyboard;


    TouchListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 记录用户已触摸过输入框
        if (!keyboard.touched)
            keyboard.touched = true;
        // Returning false leaves the event unconsumed, so the EditText still takes focus and
        // receives the click.
        return false;
    }
}
