/*
 * Sends an API request and reduces a String reply to Boolean true when it parses as JSON and
 * checkResult accepts it, or to the exception caught while parsing or checking. Non-String results
 * pass through unchanged, and SignSubmitTask tests for that Boolean.
 */
package com.taldatec.wallet.sdk.mpos.task;

import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.sdk.net.ApiRequestTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCheckTask extends ApiRequestTask {
	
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
