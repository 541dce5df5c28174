/*
 * Base for wallet screens that shows the gesture unlock screen when the app returns from the
 * background, and keeps the login session across activity recreation. onStop marks the app as
 * backgrounded when no foreground process of this package is found. The next onResume then opens
 * UnlockGeastureActivity if LockManager's validator holds a pattern. onSaveInstanceState writes
 * the session's login result and mobile number to the bundle, and onRestoreInstanceState puts them
 * back into SessionManager. Subclasses opt out of locking by overriding isLockExempt.
 */
package com.taldatec.wallet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.taldatec.wallet.base.BaseActivity;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.gesture.UnlockGeastureActivity;
import com.taldatec.wallet.manager.LockManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.PreferenceUtils;

import java.util.List;

public abstract class WalletUI extends BaseActivity {

	/**
	 * Starts true, so a fresh screen is not locked on its first resume unless onStop has cleared
	 * the flag.
	 */
	private boolean wasInForeground=true;
	
	/**
	 * Returning true skips both the background mark in onStop and the unlock check in onResume.
	 */
	protected boolean isLockExempt(){
		return false;
	}

	public boolean isAppOnForeground() {
		// Returns true only if some running process with this package's name has
		// IMPORTANCE_FOREGROUND; a null process list counts as background.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if(processInfos != null){
			for(ActivityManager.RunningAppProcessInfo info : processInfos){
				if(info.processName.equals(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState){
		super.onCreate(savedInstanceState, persistentState);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Refills the session singleton from saved state (the password from the saved
            // credentials, never from the bundle) so screens recreated after process loss still
            // see the login.
            LoginResult loginResult = (LoginResult) savedInstanceState.getSerializable("loginResult");
            if (loginResult != null)
                SessionManager.getInstance().setLoginResult(loginResult);

            String mobile_no = savedInstanceState.getString("account_mobile_no");
            if (!TextUtils.isEmpty(mobile_no))
                SessionManager.getInstance().setMobileNo(mobile_no);

            String password = PreferenceUtils.getString(this, "password");
            if (!TextUtils.isEmpty(password))
                SessionManager.getInstance().setPassword(password);
        }
    }
    
    @Override
    protected void onResume() {
        // The unlock screen opens at most once per return, because the flag is set back even when
        // no pattern is stored. LockManager must already hold a validator, which
        // MainActivity.initGestureLock installs.
        if (!isLockExempt() && !wasInForeground) {
            if (LockManager.getInstance().getPatternValidator().hasPattern()) {
            	startActivity(new Intent(this,UnlockGeastureActivity.class));
            }
            wasInForeground=true;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The login result is stored as Serializable. The mobile number is also put with
        // putSerializable and read back with getString in onRestoreInstanceState.
        if (SessionManager.getInstance().getLoginResult() != null) {
            outState.putSerializable("loginResult", SessionManager.getInstance().getLoginResult());
        }
        if (!TextUtils.isEmpty(SessionManager.getInstance().getMobileNo()))
            outState.putSerializable("account_mobile_no", SessionManager.getInstance().getMobileNo());
    }
    
    @Override
    protected void onStop() { 
        if (!isLockExempt()) {
            if (!isAppOnForeground()){
            	wasInForeground=false;
            }
        }
        super.onStop();
    }
}
