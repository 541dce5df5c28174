package com.taldatec.wallet.manager;

import com.taldatec.wallet.view.lock.PatternValidator;

public class LockManager {
	private static LockManager instance = new LockManager();
	public static LockManager getInstance(){
		return instance;
	}
	private LockManager(){
		
	}
	private PatternValidator lockView;
	private boolean enabled = false;

	public void setLockView(PatternValidator lockView) {
		this.lockView = lockView;
	}
	
	public PatternValidator getLockView() {
		return lockView;
	}
}
