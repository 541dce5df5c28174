/*
 * Singleton that keeps login state. sendRequest posts the login method with phone number and
 * password, using the caller's callback or the shared LoginCallback; that callback stores a
 * successful LoginResult through setLoginResult. saveCredentials keeps the pair in memory and in
 * preferences, and reLogin sends the in-memory pair again. context must be set through setContext
 * before credentials are saved or a login broadcast is sent.
 */
package com.taldatec.wallet.manager;

import android.content.Context;

import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.LoginRequestKeys;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话管理器：保存登录结果、账号及密码，并可用保存的账号重新登录。
 */
public class SessionManager {
	private static SessionManager instance = new SessionManager();
	private SessionManager(){
		
	}
	public static SessionManager getInstance(){
		return instance;
	}
	Context context;
	private String mobileNo;
	private String password;
	private LoginResult loginResult;
	
	
	/**
	 * This one shared instance handles every login that is sent without its own callback.
	 */
	HttpCallback loginCallback = new LoginCallback(this);

	
	public com.squareup.okhttp.Call sendRequest(String phoneNo, String pwd, HttpCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(CommonParams.METHOD, LoginRequestKeys.LOGIN_METHOD);
		params.put(LoginRequestKeys.MOBILE_NO_KEY, phoneNo);
		params.put(LoginRequestKeys.PASSWORD_KEY, pwd);
		com.squareup.okhttp.Call call = null;
		if(callback != null){
			call = HttpClient.post(ApiConfig.BASE_URL, params, callback);
		}else{
			call = HttpClient.post(ApiConfig.BASE_URL, params, loginCallback);
		}
		
		return call;
	}
	

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setLoginResult(LoginResult loginResult) {
		// Clears the previous result only when a different object replaces it, so setting the same
		// instance twice keeps its data; passing null clears the old result and stores null.
		if(this.loginResult != null && this.loginResult != loginResult){

			LogUtils.logInfo("this.loginResult.mInfo.accNo:" + this.loginResult.mInfo.accNo);
			this.loginResult.clear();
			this.loginResult = null;
		}
		this.loginResult = loginResult;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public void saveCredentials(String phone, String pwd) {
		mobileNo = phone;
		password = pwd;
		PreferenceUtils.putString(context, "account_mobile_no", phone);
		PreferenceUtils.putString(context, "password", pwd);
	}
	
	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobileNo() {
		return mobileNo;
	}
	
	public String getPassword() {
		return password;
	}
	
	
	/**
	 * Sends whatever mobileNo and password currently hold, as filled by saveCredentials or the
	 * setters; exceptions from building the request are printed, not thrown.
	 */
	public void reLogin() {
		try {
			sendRequest(mobileNo, password, loginCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
