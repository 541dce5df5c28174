/*
 * Turns the upload response into UploadListener calls: a transport failure or an empty body
 * becomes onError. A parsed result code of 0 passes its desc to onSuccess as the sign, and any
 * other code passes desc to onError.
 */
package com.taldatec.wallet.manager;

import android.text.TextUtils;

import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.util.LogUtils;

class UploadCallback extends HttpCallback {        
@Override
	public void onFailure(String desc) {
		LogUtils.logInfo(desc);            
		if(listener != null){            	    
			listener.onError(desc);
		}
	}                                                                     
                                                                          
	@Override
	public void onSuccess(String response) {
		LogUtils.logInfo(response);          
		// With no listener set, the response is only logged and never parsed.
		if (listener != null) {           	  
			if (TextUtils.isEmpty(response)) {   
				listener.onError("返回数据结果为空");   
			}else{
				try {
					BaseResult baseResult = ResponseParser.parseUidResult(response);
					if(baseResult.result == 0){
						String sign = baseResult.desc;
						listener.onSuccess(sign);
					}else{                    
						listener.onError(baseResult.desc);
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onError(e.getMessage());
				}
			}
		}                                                    
	}

	final PhotoManager manager;
	UploadListener listener;
	
	UploadCallback(PhotoManager manager, UploadListener listener){
		this.manager = manager;
		this.listener = listener;
	}
}
