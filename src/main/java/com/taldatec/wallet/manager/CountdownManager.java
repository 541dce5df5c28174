/*
 * Drives a once-per-second button countdown: start schedules a CountdownTask, which lowers the
 * shared remaining count and posts a CountdownUpdater to the UI thread to show it and finish at
 * zero.
 */
package com.taldatec.wallet.manager;

import android.app.Activity;
import android.widget.Button;

import java.util.Timer;

public class CountdownManager {
	private static CountdownManager instance = new CountdownManager();
	public static CountdownManager getInstance() {
		return instance;
	}
	private CountdownManager(){
		
	}

	public int totalSeconds = 60; // 验证码倒计时
	Activity activity;
	Button button;
	Timer timer;
	int remaining = totalSeconds;

	public void start(Activity activity, Button button) {
		this.activity = activity;
		this.button = button;
		button.setEnabled(false);
		// A repeated start cancels the running timer and restarts the count from totalSeconds.
		if (timer != null) {
			timer.cancel();
			timer = null;
			remaining = totalSeconds;
		}
		timer = new Timer();
		timer.schedule(new CountdownTask(this), 0, 1000);
	}
}
