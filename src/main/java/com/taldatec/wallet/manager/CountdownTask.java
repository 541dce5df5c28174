/*
 * Timer task that, on each tick, lowers the manager's remaining count and posts a CountdownUpdater
 * to the activity's UI thread.
 */
package com.taldatec.wallet.manager;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final CountdownManager manager;
	
	CountdownTask(CountdownManager manager){
		this.manager = manager;
	}
	@Override
	public void run() {
		manager.remaining--;
		manager.activity.runOnUiThread(new CountdownUpdater(this));
	}
}
