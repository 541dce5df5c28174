/*
 * Click handler that makes each tap on the bound edit text show the custom keyboard.
 */
package com.android.broad;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final DynamicKeyboard keyboard;

    ClickListener(DynamicKeyboard keyboard) {
        this.keyboard = keyboard;
    }
  @Override
  public void onClick(View v) {
      keyboard.show();
  }
}
