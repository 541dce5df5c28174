/*
 * Sets the keyboard's touched flag on the first touch of the edit text and returns false so the
 * touch still gets its normal handling.
 */
package com.android.broad;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final DynamicKeyboard keyboard;
    TouchListener(DynamicKeyboard keyboard) {
        this.keyboard = keyboard;
    }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
      if (!keyboard.touched) {
          keyboard.touched = true;
      }
      return false;
  }
}
