/*
 * A custom on-screen keyboard view that takes over input for one EditText. setEditText turns off
 * the system input method on the field and attaches focus, touch, click and key listeners that
 * call show and hide. show lifts a background view by shifting its padding when the field's bottom
 * lies below the keyboard's top, and hide puts the saved padding back. getKeyboard fetches a
 * shuffled 71-byte layout from an external generator and builds per-group key labels, which encode
 * and getInputIndex use to turn typed characters into layout positions.
 */
package com.android.broad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Arrays;

/**
 * Built in code from a Context, so only the protected Context constructor exists.
 */
@SuppressLint("ViewConstructor")
public class DynamicKeyboard extends LinearLayout {

	/**
	 * The first KEY_OFFSET bytes give the order of the groups; each later byte is an index into
	 * charMap for one key slot.
	 */
	private byte[] keyboard;// 用于存储键盘的数字
	private byte[] charMap;

	EditText editText;// 文本输入框，从外界传进来
	private int paddingTop, paddingLeft, paddingRight, paddingBottom;
	private View backgroundView;
	boolean touched;
	private boolean lifted;

	/**
	 * The current padding is saved before it changes so restorePadding can undo it; top shrinks by
	 * height while bottom grows by the same amount, so content moves up and the total padding
	 * stays the same.
	 */
	private void liftBackground(int height) {
		paddingTop = backgroundView.getPaddingTop();
		paddingBottom = backgroundView.getPaddingBottom();
		paddingLeft = backgroundView.getPaddingLeft();
		paddingRight = backgroundView.getPaddingRight();

		backgroundView.setPadding(paddingLeft, paddingTop - height,
				paddingRight, paddingBottom + height);
	}

	private void restorePadding() {
		backgroundView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
	}

	private LinearLayout parentLayout = this;

	/**
	 * Window-space distance from the top of parentLayout (this keyboard) down to the bottom of
	 * editText. For example, an edit text bottom at y=900 and parentLayout at y=700 give a lift of
	 * 200; zero or less means no overlap.
	 */
	private int getBackgroundLiftHeight() {
		int[] pos = new int[2];
		editText.getLocationInWindow(pos);
		int absBottomOfEditText = pos[1] + editText.getHeight(); // y
		parentLayout.getLocationInWindow(pos);
		return absBottomOfEditText - pos[1];
	}

	public String getInput() {
		return input;
	}

	private static final byte NUMBER = 1;
	private static final byte NAME = 2;
	private static final byte PASSWORD = 3;
	private static final byte NICK = 4;
	private static final byte KEY_OFFSET = 3;

	private byte[] starts;
	private byte[] offsets;
	private byte[] counts;

	// Maps a key index to its position in the shuffled keyboard of the given group
	public byte encode(byte b, byte type) {
		if (keyboard != null) {
			// type is 1-based (NUMBER=1, NAME=2, PASSWORD=3), so type - 1 indexes starts and
			// counts. With starts[0]=3 and counts[0]=10, digits are searched in keyboard[3..12],
			// and a match at index 7 returns 7 - 3 = 4.
			byte start = starts[type - 1];
			byte end = (byte) (starts[type - 1] + counts[type - 1]);
			for (byte i = start; i < end; i++) {
				if (keyboard[i] == b) {
					return (byte) (i - KEY_OFFSET);
				}
			}
			// A value not found in its group comes back unchanged; with no layout fetched the
			// method returns 0.
			return b;
		}
		return 0;
	}

	private String input;

	private byte[] getInputIndex() {
		byte[] inputBytes = input.getBytes();
		if (inputBytes == null) {
			return new byte[0];
		}
		int length = inputBytes.length;
		// Each input character becomes a pair, its group type and then its encoded position, so
		// the result is twice the input length.
		byte[] bs = new byte[2 * length];
		String tmpString = "";
		for (int i = 0; i < keyboard.length; i++) {
			tmpString += "k[" + i + "]:" + keyboard[i] + " ";
		}
		byte result = 0;
		for (int i = 0; i < length; i++) {
			byte type = 0;
			if (inputBytes[i] >= '0' && inputBytes[i] <= '9') {
				type = NUMBER;
				result = encode((byte) (inputBytes[i] - '0'), type);
			} else if (inputBytes[i] >= 'a' && inputBytes[i] <= 'z') {
				type = NAME;
				byte offset = (byte) (inputBytes[i] - 'a');
				result = encode((byte) (offsets[1] + offset), type);
			} else if (inputBytes[i] >= 'A' && inputBytes[i] <= 'Z') {
				// Upper-case letters are tagged NICK but looked up in the letter group at the same
				// offset as their lower-case form.
				type = NICK;
				byte offset = (byte) (inputBytes[i] - 'A');
				result = encode((byte) (offsets[1] + offset), NAME);
			} else {
				type = PASSWORD;
				// Symbols are matched against charMap from offsets[2] onward, and the last
				// matching index is the one encoded.
				for (byte j = offsets[2], size = (byte) charMap.length; j < size; j++) {
					if (inputBytes[i] == charMap[j]) {
						result = encode(j, type);
					}
				}
			}
			bs[2 * i] = type;
			bs[2 * i + 1] = result;
		}
		return bs;
	}

	private String[] labels;
	private String[] numberKeys;
	private String[] letterKeys;
	private String[] symbolKeys;
	private int seed;

	private void getKeyboard() {
		keyboard = com.taldatec.a.a.c().GenerateKeyboard();
		seed = com.taldatec.a.a.c().GetSeed();
		if (keyboard == null) {
			return;
		}
		int length = keyboard.length;
		// Only a 71-byte layout is applied, that is 3 group-order bytes plus 68 key slots; any
		// other length leaves the existing labels and starts untouched.
		if (keyboard.length != 71) {
			return;
		}
		Arrays.fill(numberKeys, "");
		Arrays.fill(letterKeys, "");
		Arrays.fill(symbolKeys, "");
		labels = new String[length];
		// Slot i shows the charMap character selected by the shuffled byte at that slot.
		for (int i = KEY_OFFSET; i < length; i++) {
			labels[i] = String.format("%c", charMap[keyboard[i]]);
		}
		byte position = KEY_OFFSET;
		// The group-order bytes decide where each group begins, and starts records it. For
		// example, the order NAME, NUMBER, PASSWORD with counts 26 and 10 puts letters at 3,
		// digits at 29 and symbols at 39.
		for (int i = 0; i < KEY_OFFSET; i++) {
			switch (keyboard[i]) {
			case NUMBER:
				starts[0] = position;
				System.arraycopy(labels, position, numberKeys, 0, counts[0]);
				position += counts[0];
				break;
			case NAME:
				starts[1] = position;
				System.arraycopy(labels, position, letterKeys, 0, counts[1]);
				position += counts[1];
				break;
			case PASSWORD:
				starts[2] = position;
				System.arraycopy(labels, position, symbolKeys, 0, counts[2]);
				position += counts[2];
				break;
			}
		}

	}

	/**
	 * Swaps each slot i with an index chosen by rounding a random value in [0, rest - 1], where
	 * rest drops by one on each step.
	 */
	private void setRandomText(String[] textArray) {
		int length = textArray.length;
		for (int i = 0, rest = length; i < length; i++, rest--) {
			int rand = (int) Math.rint(Math.random() * (rest - 1));
			String tmp = textArray[rand];
			textArray[rand] = textArray[i];
			textArray[i] = tmp;
		}
	}

	/**
	 * The visibility check keeps repeated calls from restoring the padding twice, and padding is
	 * restored only if show lifted it.
	 */
	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.INVISIBLE);
			if (lifted) {
				restorePadding();
			}
		}
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			// lifted records whether a positive overlap was applied, so hide knows whether to undo
			// it.
			int lift = getBackgroundLiftHeight();
			lifted = lift > 0;
			if (lifted) {
				liftBackground(lift);
			}
		}
	}

	protected DynamicKeyboard(Context context) {
		super(context);
	}

	private Button[] mButton;

	public Button[] getmButton() {
		return mButton;
	}

	public void setmButton(Button[] mButton) {
		this.mButton = mButton;
	}

	/**
	 * The keyboard must already sit inside a FrameLayout parent, because findBackgroundView casts
	 * getParent() to FrameLayout.
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
		this.editText.setInputType(InputType.TYPE_NULL);//屏蔽键盘，防止自带输入法弹出
		this.editText.setMovementMethod(null);
		this.editText.setLongClickable(false);
		this.editText
				.setOnFocusChangeListener(new FocusChangeListener(this));
		this.editText.setOnTouchListener(new TouchListener(this));
		this.editText.setOnClickListener(new ClickListener(this));
		this.editText.setOnKeyListener(new KeyListener(this));
		backgroundView = findBackgroundView(this.editText);
		// For a ScrollView the padding goes on its first content child rather than on the scroll
		// view itself.
		if (backgroundView instanceof ScrollView) {
			backgroundView = ((ScrollView) backgroundView).getChildAt(0);
		}
	}

	/**
	 * Walks up from the edit text's parent toward this keyboard's FrameLayout parent and returns
	 * the first ancestor that is a direct child of that frame, or null if it reaches the frame
	 * first.
	 */
	private View findBackgroundView(EditText editText) {
		FrameLayout parentFrame = (FrameLayout) getParent();
		for (ViewGroup vp = (ViewGroup) editText.getParent(); vp != parentFrame; vp = (ViewGroup) vp
				.getParent()) {
			for (int i = 0; i < parentFrame.getChildCount(); i++) {
				System.out.println("backGround:" + i);
				View child = parentFrame.getChildAt(i);
				if (child == vp) {
					return child;
				}
			}
		}
		return null;
	}

}
