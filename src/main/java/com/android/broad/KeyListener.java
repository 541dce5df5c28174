/*
 * Hardware key handler for the edit text. The listed system keys pass through unhandled, Back
 * hides the custom keyboard while it is shown, and every other key is consumed so it never types
 * into the field.
 */
package com.android.broad;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    final DynamicKeyboard keyboard;

    KeyListener(DynamicKeyboard keyboard) {
        this.keyboard = keyboard;
    }
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
      switch (keyCode) {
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
          break;
      default:
          // Only the first Back event counts; a repeated Back, or Back while the keyboard is
          // hidden, returns false so the normal Back action runs.
          if (keyCode == KeyEvent.KEYCODE_BACK
                  && event.getRepeatCount() == 0) {
              if (keyboard.isShown()) {
                  keyboard.hide();
                  return true;
              }
              return false;
          }

          return true;
      }
      return false;
  }
}
