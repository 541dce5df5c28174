/*
 * Appends the pressed button's label to the keyboard's shared input buffer. In PayType and PopType
 * it advances inputIndex, shows a star in the next pin box and ignores further digits once the
 * last box is filled. In NormalType it appends without a limit and copies the buffer into the
 * EditText.
 */
package com.taldatec.wallet.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldatec.wallet.view.MoPasswordKeyboard.KeyboardType;

/**
 * 数字按键点击监听
 */
class DigitKeyListener implements View.OnClickListener {
    final MoPasswordKeyboard keyboard;


    DigitKeyListener(MoPasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.keyboardType == KeyboardType.PayType) {
            // 当前输入位置若不是最后一个，则输入起效
            if (keyboard.inputIndex < keyboard.passwordLength - 1) {
                // inputIndex moves from -1 up to passwordLength - 1. With length 6, the sixth
                // digit makes it 5 and later presses are ignored. The index is advanced before
                // setText so the star lands in the newly filled box.
                keyboard.inputIndex++;
                // 显示输入的一个星号密码
                ((TextView) keyboard.pinRow.getChildAt(keyboard.inputIndex)).setText("*");
                keyboard.inputBuffer.append(((Button) v).getText());
            }
            /**正常键盘需要显示*/
        } else if (keyboard.keyboardType == KeyboardType.NormalType) {
            // 正常的EditText编辑框，不限制长度
            keyboard.inputBuffer.append(((Button) v).getText());
            // The whole buffer is written back on each key, so the field shows exactly what the
            // buffer holds.
            keyboard.editText.setText(keyboard.inputBuffer.toString());
            /**弹框模式键盘类型*/
        } else if (keyboard.keyboardType == KeyboardType.PopType) {
            if (keyboard.inputIndex < keyboard.passwordLength - 1) {
                keyboard.inputIndex++;
                ((TextView) keyboard.pinRow.getChildAt(keyboard.inputIndex)).setText("*");
                keyboard.inputBuffer.append(((Button) v).getText());
            }
        }
    }
}
