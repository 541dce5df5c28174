/*
 * Singleton holder for the app-wide PatternValidator, stored and read through its setter and
 * getter; the instance is created eagerly when the class loads.
 */
package com.taldatec.wallet.manager;

import com.taldatec.wallet.view.lock.PatternValidator;

public class LockManager {
	private static LockManager instance = new LockManager();
	public static LockManager getInstance(){
		return instance;
	}
	private LockManager(){
		
	}
	private PatternValidator patternValidator;
	private boolean enabled = false;

	public void setPatternValidator(PatternValidator patternValidator) {
		this.patternValidator = patternValidator;
	}
	
	public PatternValidator getPatternValidator() {
		return patternValidator;
	}
}
