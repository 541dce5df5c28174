/*
 * Runs a form-encoded request off the main thread through the native OpenSSL module. executeAsync
 * hands a map to AsyncTask, doInBackground builds the body and posts it, and the result is the
 * response string or the caught IOException. checkResult separately validates a parsed JSON reply.
 */
package com.taldatec.sdk.net;

import android.os.AsyncTask;
import android.util.Log;

import com.taldatec.sdk.SdkHelper;
import com.taldatec.sdk.exception.MoboPlusException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import mobo.ndk.MOpensslNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequestTask extends AsyncTask {


    /**
     * 校验返回码
     */
    public static void checkResult(JSONObject jsonObject) throws MoboPlusException, JSONException {
        // result must be a numeric string, or Integer.valueOf throws NumberFormatException. For
        // example, {"result":"3"} without desc throws code 3 with message "3", while a result of 0
        // returns normally.
        int result = Integer.valueOf(jsonObject.getString("result"));
        // 优先使用返回的描述，否则使用返回码作为描述
        String statusMessage;
        if (jsonObject.has("desc")) {
          statusMessage = jsonObject.getString("desc");
        } else {
            statusMessage = String.valueOf(result);
        }

        if (result != 0) {
                throw new MoboPlusException(result, statusMessage);
        }

    }

    protected Object sendRequest(Map... requestParams) {
        return sendRequest(requestParams[0]);
    }

    public String getApiVersion(){
        return "1.0.0.0";
    }

    protected Object sendRequest(Map requestParams) {
        // Adds the default version to the caller's map in place, which also keeps the map
        // non-empty so the trim below always has a character to drop.
        if (!requestParams.containsKey("apiVersion")) {
            requestParams.put("apiVersion", this.getApiVersion());
        }

        StringBuilder data = new StringBuilder();

        for (Object o : requestParams.keySet()) {
            data.append(o).append('=');
            data.append(URLEncoder.encode((String) requestParams.get(o)));
            data.append('&');
        }

        data = new StringBuilder(data.substring(0, data.length() - 1));

        Object result;

        try {
            result = postRequest(data.toString());
        } catch (IOException e) {
            // An IOException is returned, not thrown, so failures reach onPostExecute as the task
            // result.
            result = e;
        }

        return result;
    }

    public String postRequest(String data) throws UnsupportedEncodingException, MOpensslNetworkException {
        byte[] dataBtye = SdkHelper.getInstance().getOpensslModule().ExchangeDataByte(data.getBytes("utf-8"));
        // A reply of one byte or fewer counts as a network failure.
        if (dataBtye == null || dataBtye.length == 0 || dataBtye.length == 1) {
            // 返回为空时视为网络异常
            Log.i("Wallet_Print","throw new MOpensslNetworkException()空字符串");
            throw new MOpensslNetworkException();
        }
        return new String(dataBtye, "utf-8");
    }

    /**
     * 执行异步请求
     * @param requestParams
     */
    public void executeAsync(Map requestParams){
        // doInBackground receives this Map array as its params, which is why its cast to Map[]
        // succeeds.
        execute(new Map[]{requestParams});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((Map[]) params);
    }
}
