/*
 * Handles the info query and dismisses the loading dialog first on both failure and success. On a
 * result of 0 it copies the two amounts into the activity, sets hasBalanceInfo and posts
 * MoBabyInfoUpdateTask to show the platform remainder. A non-zero result toasts the server's desc,
 * clears hasBalanceInfo and hides the tip. A decrypt or JSON error shows the parse error and
 * leaves the earlier state as it was.
 */
package com.taldatec.wallet.baby;

import android.text.TextUtils;
import android.view.View;

import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;

import org.json.JSONObject;

class MoBabyInfoCallback extends HttpCallback {

    final MoBabyActivity activity;

    MoBabyInfoCallback(MoBabyActivity aty){
        this.activity = aty;
    }

    @Override
    public void onFailure(String errorState) {

        LoadingDialogManager.getInstance().dismiss();

        HttpClient.showError(activity, errorState);

    }

    @Override
    public void onSuccess(String text) {
        LoadingDialogManager.getInstance().dismiss();

        if(TextUtils.isEmpty(text)){
            ToastUtils.showToast(activity, "查询失败");
        }else{
            try {
                JSONObject decodeObj = new JSONObject(CryptoManager.getInstance().decrypt(text));
                // getInt and getDouble throw JSONException when a key is missing, which sends
                // control to the parse-error branch below.
                if(decodeObj.getInt("result") == 0){
                    activity.transferableAmt = decodeObj.getDouble("mbbLAmt");
                    activity.remainedAmt = decodeObj.getDouble("mbbAmtRemained");
                    activity.hasBalanceInfo = true;
                    activity.runOnUiThread(new MoBabyInfoUpdateTask(this));
                    // Returning here skips the reset below, so only a non-zero result reaches it.
                    return;
                }else{
                    ToastUtils.showToast(activity,decodeObj.getString("desc"));
                }
                activity.hasBalanceInfo = false;
                // INVISIBLE hides the old remainder text but keeps the tip's space in the layout.
                activity.searchTipsView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                HttpClient.showParseError(activity);
            }
        }

    }
}
