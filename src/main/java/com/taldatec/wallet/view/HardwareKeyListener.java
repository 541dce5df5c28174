/*
 * Filters physical key events on the bound EditText. The listed system keys pass through, Back
 * closes the keyboard if it is shown, and every other key is consumed so it never reaches the
 * EditText.
 */
package com.taldatec.wallet.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 监听物理按键
 */
class HardwareKeyListener implements View.OnKeyListener {
    final MoPasswordKeyboard keyboard;

    HardwareKeyListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 系统功能键不拦截
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_EXPLORER:
            case KeyEvent.KEYCODE_ENVELOPE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return false;
            default:
                // Only the first Back event, with repeat count 0, is handled here. A repeated Back
                // falls through to return true and is consumed. When the keyboard is not shown,
                // Back returns false so the activity can handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (keyboard.isShown()) {
                        keyboard.hide();
                        return true;// 键盘显示时拦截返回键并隐藏键盘
                    }
                    return false;
                }
                return true;// 拦截其余按键
        }
    }
}
