/*
 * Shows reader status text on the payment screen, and on a few events moves the payment flow
 * forward. A connect request connects to the screen's stored address. A successful work-key update
 * starts binding. A reported reader id is saved on the screen before its bind status is checked.
 * Card results go either to the in-app PIN keyboard or straight to postTrade. All state lives on
 * the activity (tipsText, address, payType, posId); this class keeps none of its own.
 */
package com.taldatec.wallet.sdk.mpos;

import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback.MposError;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Turns PosManager device events for MposPayActivity into prompt text and drives the connect,
 * work-key and trade steps.
 */
class MposPayReaderCallback extends MposCallback {


    /**
     * Screen that the handlers write prompts to and call into; set once in the constructor.
     */
    final MposPayActivity activity;

    MposPayReaderCallback(MposPayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRequestSwipeCard() {
        activity.tipsText.setText("请刷卡");
    }


    @Override
    public void onPinInputting() {
        activity.tipsText.setText("请输入密码");
    }

    @Override
    public void onInvalidIccCard() {
        LogUtils.logInfo("ivalidateICCCard");
        activity.tipsText.setText("无效的IC卡");
    }

    @Override
    public void onNoDeviceDetected() {
        activity.tipsText.setText("没有发现您要连接的设备,请确认Mpos已经打开");
    }

    @Override
    public void onRequestConnect() {
        // Reached from the base class's onInitSuccess, so connecting starts as soon as the reader
        // service is ready, using the address the activity already holds.
        PosManager.getInstance().connect(activity.address);
    }

    @Override
    public void onConnected() {
        activity.tipsText.setText("Mpos连接成功");
    }

    @Override
    public void onInitFailed() {
        activity.tipsText.setText("初始化Mpos失败");

    }

    @Override
    public void onDisconnected() {
        LogUtils.logInfo("onRequestQposDisconnected");
    }

    @Override
    public void onTradeCancelled() {
        activity.tipsText.setText("交易被取消,请退出");
    }

    @Override
    public void onError(MposError error) {
        // A null error matches neither branch and leaves the prompt unchanged.
        if (error == MposError.Busy) {
            activity.tipsText.setText("Mpos繁忙");
        } else if (error == MposError.TimeOut) {
            activity.tipsText.setText("Mpos交易超时，请重新交易");
        }
    }

    @Override
    public void onRequestPinInput() {
        activity.tipsText.setText("请输入密码");
        // Opens trade input with no card data (false, null), unlike the swipe path in
        // onMcrTradeResult.
        activity.showPinKeyboard(false,null);
    }

    @Override
    public void onUpdateWorkKeyResult(boolean success) {
        // Binding only follows a successful key update; a failure just shows a toast, and nothing
        // here retries it.
        if (success) {
            LogUtils.logInfo("onRequestUpdateWorkKeyResult bind");
            activity.bindMpos();
        } else {
            ToastUtils.showToast(activity,"签到失败");
        }
    }

    @Override
    public void onMcrTradeResult(Hashtable<String, String> decodeData, String pin, String random) {
        LogUtils.logInfo("doTradeResultMCR:");
        // payType 2, taken from the server's posType, collects the PIN in the app along with the
        // swipe data. Any other type posts the swipe data and device PIN at once as MCR_PAY.
        if (activity.payType == 2){
            activity.tipsText.setText("请输入密码");
            activity.showPinKeyboard(true, decodeData);
        }else{
            activity.tipsText.setText("消费中，请稍后...");
            // The decoded fields become one JSON object string keyed as in the table; the second
            // argument goes through unchanged as postTrade's second argument.
            JSONObject jsonObject = new JSONObject(decodeData);
            activity.postTrade(jsonObject.toString(),pin, PayRequestType.MCR_PAY);
        }
    }

    @Override
    public void onIccTradeResult(String icData, String trackData) {
        LogUtils.logInfo("doTradeResultICC:" + icData);
        activity.tipsText.setText("消费中，请稍后...");
        // IC results skip the PIN keyboard whatever payType is; both strings go to postTrade as
        // they are.
        activity.postTrade(icData,trackData, PayRequestType.ICC_PAY);
    }

    @Override
    public void onDisplayMessage(String info) {
        activity.tipsText.setText(info);
    }

    @Override
    public void onPosIdResult(String posId) {
        LogUtils.logInfo("posId:" + posId);
        // Stored first so the id is already on the activity when checkBindStatus runs.
        activity.posId = posId;
        activity.checkBindStatus();
    }
}
