/*
 * Handles card-reader events while a reader is being bound, using the shared PosManager and the
 * MposBindActivity it holds. Once the reader has initialized, it connects to the activity's
 * address. The reported reader id is stored on the activity, and checkBindStatus is then called. A
 * successful work-key update continues with bindMpos. Errors, failed connections, disconnection
 * and a missing device dismiss the shared loading dialog, and some of them also show a toast.
 */
package com.taldatec.wallet.sdk.mpos;

import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

class MposBindCallback extends MposCallback {

    /**
     * Target for the reader id and the next steps. It is also the context for toasts.
     */
    final MposBindActivity activity;
    MposBindCallback(MposBindActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        LogUtils.logInfo("onRequestQposConnected");
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onError(MposCallback.MposError error) {
        LoadingDialogManager.getInstance().dismiss();
        // Only Busy and TimeOut get a message. Any other error just closes the dialog.
        if(MposError.Busy ==  error){
            ToastUtils.showToast(activity,"Mpos繁忙");
        }else if(MposError.TimeOut == error){
            ToastUtils.showToast(activity,"Mpos连接超时");
        }
    }

    @Override
    public void onPosIdReceived(String posId) {
        LogUtils.logInfo("posId:" + posId);
        activity.posId = posId;
        activity.checkBindStatus();
    }

    @Override
    public void onUpdateWorkKeyResult(boolean success) {
        if(success){
            LogUtils.logInfo("onRequestUpdateWorkKeyResult bind");
            // The loading dialog stays open here, so it keeps showing while the bind request runs.
            activity.bindMpos();
        }else{
            ToastUtils.showToast(activity, "签到失败");
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onDeviceNotFound() {
        ToastUtils.showToast(activity, "没有发现您要连接的设备,请确认Mpos已经打开");
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onDisconnected() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onConnectFailed() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onInitSuccess() {
        LogUtils.logInfo("initMposSuccess");
        // The connection is only opened after the reader reports that it has initialized, using
        // the address already set on the activity.
        PosManager.getInstance().connect(activity.address);
    }
}
