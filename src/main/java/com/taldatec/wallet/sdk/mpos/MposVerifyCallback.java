/*
 * Handles the server's reply to the bind-status check for MposBindActivity. Result 0 means the
 * reader is already bound: the screen shows a toast and closes. Result 98 reads encryptedWK and
 * wkcheckValue from the decrypted JSON and hands them to PosManager.updateWorkKey. The loading
 * dialog stays open on that branch so it keeps showing during the key update. Any other result
 * shows the server's desc, and every branch except 98 closes the dialog.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import org.json.JSONObject;

class MposVerifyCallback extends HttpCallback {

    final MposBindActivity activity;

    MposVerifyCallback(MposBindActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseText) {
        HttpClient.showError(activity, responseText);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(String responseText) {
        // An empty reply counts as a failed verification, not as a parse error.
        if(TextUtils.isEmpty(responseText)){
            ToastUtils.showToast(activity,"验证失败");
            LoadingDialogManager.getInstance().dismiss();
        }else{
            try{
                String decrypted = CryptoManager.getInstance().decrypt(responseText);
                BaseResult baseResult = ResponseParser.parseBaseResult(decrypted);
                if(baseResult.result == 0){
                    LoadingDialogManager.getInstance().dismiss();
                    LogUtils.logInfo("该设备已经被绑定过了");
                    ToastUtils.showToast(activity,"该设备已经被绑定过了");
                    activity.finish();
                }else if(baseResult.result == 98){
                    // Parsed a second time as raw JSON because the key fields are not part of
                    // BaseResult. A missing field throws JSONException, which lands in the catch
                    // below.
                    JSONObject object = new JSONObject(decrypted);
                    String encryptedWKValue = object.getString("encryptedWK");
                    String wkcheckValueValue = object.getString("wkcheckValue");
                    PosManager.getInstance().updateWorkKey(encryptedWKValue, wkcheckValueValue);
                }else{
                    ToastUtils.showToast(activity,baseResult.desc);
                    LoadingDialogManager.getInstance().dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
                HttpClient.showParseError(activity);
                LoadingDialogManager.getInstance().dismiss();
            }
        }

    }
}
