/*
 * At start the application stores itself in a static field, passes itself to SessionManager and
 * has SdkHelper initialise OpenSSL; it also records activities so that finishAll can close them
 * together.
 */
package com.taldatec.wallet.app;

import android.app.Activity;
import android.app.Application;

import com.taldatec.sdk.SdkHelper;
import com.taldatec.wallet.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，记录打开过的界面以便一起关闭
 */
public class MOApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MOApplication instance;

	private List<Activity> activities = new ArrayList<Activity>();

	public static MOApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SessionManager.getInstance().setContext(this);
		SdkHelper.getInstance().initOpenssl();
	}

	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared after the loop, so finished activities are no longer referenced and
		// later registerActivity calls start an empty list.
		activities.clear();
	}
}
