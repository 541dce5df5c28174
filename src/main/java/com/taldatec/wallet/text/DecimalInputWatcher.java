/*
 * Rewrites the EditText inside onTextChanged: a lone dot becomes 0., and a leading 0 may only be
 * followed by a dot.
 */
package com.taldatec.wallet.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 只允许输入小数点后两位
 */
public class DecimalInputWatcher implements TextWatcher {

	private EditText editText;

	public DecimalInputWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		if (s.toString().contains(".")) {
			// Counts the characters after the first dot; 12.345 gives 6-1-2 = 3, so it is cut to
			// 12.34 with the cursor at the end.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		// Text such as 05 collapses to 0; each setText here fires this watcher again on the new
		// text.
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
	}
}
