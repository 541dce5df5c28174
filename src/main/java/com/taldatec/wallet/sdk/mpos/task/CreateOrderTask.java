/*
 * Creates a payment order on the server and turns the reply into an Order. createOrder fills in
 * default API values and builds the request map from the caller's parameters plus SDK and app
 * version fields. It then seeds the order field with the trade details it already has and starts
 * executeAsync. Later, sendRequest completes that same order from the response. createOrder must
 * therefore run before the request, so that sendRequest has an order to fill; the task's result is
 * either the filled Order or the exception caught while reading the reply.
 */
package com.taldatec.wallet.sdk.mpos.task;

import com.taldatec.sdk.DirectPayRequestParams;
import com.taldatec.sdk.SdkHelper;
import com.taldatec.sdk.exception.MoboPlusException;
import com.taldatec.sdk.net.ApiRequestTask;
import com.taldatec.wallet.app.MOApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderTask extends ApiRequestTask {

	private Order order;
	
	/**
	 * Copies orderNo, orderDate and merchName into the given order only after checkResult has
	 * accepted the reply. A missing key makes getString throw JSONException, which leaves the
	 * order only partly filled.
	 */
	private static void parseOrder(String jsonString, Order order) throws MoboPlusException, JSONException {
		JSONObject jObject = new JSONObject(jsonString);
		checkResult(jObject);
		order.orderNo = jObject.getString("orderNo");
		order.orderDate = jObject.getString("orderDate");
        order.merchName = jObject.getString("merchName");
	}

	@Override
	protected Object sendRequest(Map args) {
		Object result = super.sendRequest(args);
		System.out.println("createOrder-task");
		// Only a String reply is parsed; any other result from the base request is returned
		// unchanged.
		if (result instanceof String) {
			System.out.println("result-str:"+result);
			try {
				parseOrder((String) result, order);
				result = order;
			} catch (Exception e) {
				// The caught exception replaces the result instead of being thrown, so the caller
				// tells success from failure by the result's type.
				result = e;
			}
		}
		return result;
	}
	
	public void createOrder(DirectPayRequestParams requestParams) {
		// The defaults are written back into requestParams, so the caller's object keeps them
		// after this call.
		requestParams.apiName = (requestParams.apiName == null ? 
				"MOBO_PLUS_PAY" : requestParams.apiName);
		requestParams.apiVersion = (requestParams.apiVersion == null ? 
				"1.0.0.0" : requestParams.apiVersion);
		Map<String, String> args = new HashMap<String, String>();
		args.put("apiName", requestParams.apiName);
		args.put("apiVersion", requestParams.apiVersion);
		args.put("platformID", requestParams.platformID);
		args.put("merchNo", requestParams.merchNo);
		args.put("tradeNo", requestParams.tradeNo);
		args.put("tradeDate", requestParams.tradeDate);
		args.put("amt", requestParams.amt);
		args.put("merchUrl", requestParams.merchUrl);
		args.put("merchParam", requestParams.merchParam);
		args.put("tradeSummary", requestParams.tradeSummary);
		args.put("signMsg", requestParams.sigMessage);
		
        args.put("verify", SdkHelper.getInstance().getAesKey());
        args.put("os", SdkHelper.getInstance().getProtocolVersion());
        args.put("osVer", SdkHelper.getInstance().getSdkVersion());
        args.put("version", SdkHelper.getInstance().getPackageInfo(MOApplication.getInstance()).versionName);
		
		// Amount, summary, trade number and trade date come from the request; orderStatus is not
		// set by this task.
		order = new Order();
		order.amt = requestParams.amt;
		order.tradeSummery = requestParams.tradeSummary;
		order.tradeNo = requestParams.tradeNo;
		order.tradeDate = requestParams.tradeDate;
		executeAsync(args);
	}
}
