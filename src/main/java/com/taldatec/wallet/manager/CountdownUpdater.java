/*
 * Runs on the UI thread to show the remaining seconds on the button; at zero it restores the
 * label, re-enables the button, resets the count and cancels the timer.
 */
package com.taldatec.wallet.manager;

class CountdownUpdater implements Runnable {
	final CountdownTask task;
	
	CountdownUpdater(CountdownTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.manager.button.setText(task.manager.remaining + "秒");
		if (task.manager.remaining == 0) {
			task.manager.remaining = task.manager.totalSeconds;
			task.manager.button.setText("获取验证码");
			task.manager.button.setEnabled(true);
			if (task.manager.timer != null) {
				task.manager.timer.cancel();
				task.manager.timer = null;
			}
		}
	}
}
