/*
 * Regroups the EditText's text into blocks of four characters separated by single spaces, using
 * state shared across the three TextWatcher callbacks. beforeTextChanged counts the old spaces and
 * empties buffer, onTextChanged copies in the new text and sets pendingFormat, and
 * afterTextChanged rebuilds the spacing, writes it back and places the cursor.
 */
package com.taldatec.wallet.text;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 格式化输入框文字 每隔五位加一个空格
 */
public class SpaceFormatWatcher implements TextWatcher {

    private EditText editText;

    public SpaceFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    int previousLength = 0;
    int currentLength = 0;
    boolean pendingFormat = false;
    int cursorPosition = 0;
    private char[] chars;
    private StringBuffer buffer = new StringBuffer();
    int spaceCount = 0;

    @Override
    public void afterTextChanged(Editable s) {
        if (pendingFormat) {
            cursorPosition = editText.getSelectionEnd();
            //Remove current spaces string
            for (int i = 0; i < buffer.length(); ) {
                char tmp = buffer.charAt(i);
                if (tmp == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int index = 0;
            int tmpSpaceCount = 0;
            // Inserts a space at every i where i%5 is 4, and each insert grows the buffer, so
            // 12345678 becomes 1234 5678.
            for (int i = 0; i < buffer.length(); i++) {
                index = i % 5;
                if (index == 4) {
                    buffer.insert(i, ' ');
                    tmpSpaceCount++;
                }
            }
            // Typing 5 after 1234 adds one space, so the cursor moves from 5 to 6.
            if (tmpSpaceCount > spaceCount) {
                cursorPosition = cursorPosition + (tmpSpaceCount - spaceCount);
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str1 = buffer.toString();
            // Deleting 5 from 1234 5 leaves the cursor at 5 in the four-character 1234, hence the
            // clamp.
            if (cursorPosition > str1.length()) {
                cursorPosition = str1.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            // setText re-enters all three callbacks while pendingFormat is still true; the nested
            // onTextChanged clears it, so the nested afterTextChanged does no work.
            editText.setText(str1);
            Editable newEditable = editText.getText();
            Selection.setSelection(newEditable, cursorPosition);
            pendingFormat = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            char tmp = s.charAt(i);
            if (tmp == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        // The pendingFormat test ends that re-entry; text whose length is unchanged or at most 3
        // is left as typed.
        if (currentLength == previousLength || currentLength <= 3 || pendingFormat) {
            pendingFormat = false;
            return;
        } else {
            pendingFormat = true;
        }
    }
}
