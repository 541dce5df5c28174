/*
 * Removes the last entered character from the keyboard's shared input buffer. In PayType and
 * PopType it trims the buffer, clears the star in the matching pin box and moves inputIndex back,
 * so the buffer length stays equal to inputIndex + 1. In NormalType it trims the buffer and copies
 * the result into the bound EditText.
 */
package com.taldatec.wallet.view;

import android.view.View;
import android.widget.TextView;

import com.taldatec.wallet.view.MoPasswordKeyboard.KeyboardType;

/**
 * 删除按键监听
 */
class DeleteKeyListener implements View.OnClickListener {
    final MoPasswordKeyboard keyboard;


    DeleteKeyListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.keyboardType == KeyboardType.PayType) {
            // 已有输入时删除最后一位并清空对应的密码框
            if (keyboard.inputIndex >= 0 && keyboard.inputIndex <= keyboard.passwordLength - 1) {
                // The guard skips the delete when inputIndex is -1, meaning nothing has been
                // typed. For example, with three digits inputIndex is 2, so box 2 is cleared and
                // the index drops to 1.
                keyboard.inputBuffer.delete(keyboard.inputBuffer.length() - 1, keyboard.inputBuffer.length());
                ((TextView) keyboard.pinRow.getChildAt(keyboard.inputIndex)).setText("");
                keyboard.inputIndex--;
            }
        } else if (keyboard.keyboardType == KeyboardType.NormalType) {
            // 若总输入字符数大于0，则删除右边的单个字符
            if (keyboard.inputBuffer.length() > 0) {
                keyboard.inputBuffer.delete(keyboard.inputBuffer.length() - 1, keyboard.inputBuffer.length());
                // The EditText is rewritten from the whole buffer rather than edited in place, so
                // the buffer stays the source of the shown text.
                keyboard.editText.setText(keyboard.inputBuffer.toString());
            }
        } else if (keyboard.keyboardType == KeyboardType.PopType) {
            // 已有输入时删除最后一位并清空对应的密码框
            if (keyboard.inputIndex >= 0 && keyboard.inputIndex <= keyboard.passwordLength - 1) {
                // Same steps as pay mode: the last character and the star at inputIndex are
                // removed, then the index steps back.
                keyboard.inputBuffer.delete(keyboard.inputBuffer.length() - 1, keyboard.inputBuffer.length());
                ((TextView) keyboard.pinRow.getChildAt(keyboard.inputIndex)).setText("");
                keyboard.inputIndex--;
            }
        }
    }
}
