/*
 * Sends an API request and turns a String reply into Boolean true if it parses as JSON and
 * checkResult accepts it; otherwise the caught exception becomes the result. Non-String results
 * from the base request are returned as they are.
 */
package com.taldatec.wallet.sdk.mpos.task;

import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.sdk.net.ApiRequestTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckTask extends ApiRequestTask {
	
	private static boolean checkResponse(String jsonString) throws MoboPlusException, JSONException {
		JSONObject jObject = new JSONObject(jsonString);
		checkResult(jObject);
		return true;
	}

	@Override
	protected Object sendRequest(Map args) {
		Object result = super.sendRequest(args);
		if (result instanceof String) {
			try {
				result = checkResponse((String) result);
			} catch (Exception e) {
				result = e;
			}
		}
		return result;
	}
	
}
