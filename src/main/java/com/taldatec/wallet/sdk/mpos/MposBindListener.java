/*
 * Receives QPOS reader callbacks for MposDirectBindActivity and drives its binding sequence. A
 * connection triggers a request for the reader id, a non-empty id leads to checkBindStatus, and a
 * successful work-key update leads to bindMpos. The failure branches handled here close the shared
 * loading dialog, except an empty id and error states other than timeout and busy; every error
 * also schedules the activity's disconnectRunnable. The remaining callbacks are empty or only log,
 * so those reader events are ignored while binding.
 */
package com.taldatec.wallet.sdk.mpos;

import android.text.TextUtils;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

class MposBindListener implements QPOSService.QPOSServiceListener {

    /**
     * The listener reads and writes posId, qposService, uiHandler and disconnectRunnable on this
     * activity.
     */
    final MposDirectBindActivity activity;

    MposBindListener(MposDirectBindActivity activity) {
        this.activity = activity;
    }


    /**
     * Callbacks with empty bodies are required by QPOSServiceListener; while binding, these events
     * have no effect.
     */
    @Override
    public void onRequestSetPin() {

    }

    @Override
    public void onRequestSetAmount() {

    }

    @Override
    public void onRequestIsServerConnected() {

    }

    @Override
    public void onRequestFinalConfirm() {

    }

    @Override
    public void onRequestDisplay(QPOSService.Display arg0) {

    }

    @Override
    public void onReturnGetPinResult(Hashtable<String, String> arg0) {

    }

    @Override
    public void onRequestOnlineProcess(String arg0) {

    }

    @Override
    public void onRequestTransactionResult(QPOSService.TransactionResult arg0) {

    }

    @Override
    public void onRequestTransactionLog(String arg0) {

    }

    @Override
    public void onRequestBatchData(String arg0) {

    }

    @Override
    public void onQposIdResult(Hashtable<String, String> posIdTable) {
        // A missing posId key becomes an empty string, so the log shows a blank id and the bind
        // check below is skipped instead of running with null.
        activity.posId = posIdTable.get("posId") == null ? "":posIdTable.get("posId");
        LogUtils.logInfo("onQposIdResult-id:"+ activity.posId);
        if (!TextUtils.isEmpty(activity.posId)) {
            try {
                // Reached only with a non-empty id. Exceptions are caught here so they do not
                // escape the reader callback; the loading dialog is closed.
                activity.checkBindStatus();
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }


    @Override
    public void onRequestNoQposDetected() {
        // Raised when no reader answers: the user is asked to choose another device, the dialog
        // closes and disconnectBluetooth drops the link.
        ToastUtils.showToast(activity,"没有发现你要连接的设备，请选择其他设备！");
        LoadingDialogManager.getInstance().dismiss();
        activity.disconnectBluetooth();

    }

    @Override
    public void onRequestQposConnected() {
        LogUtils.printDebug("onRequestQposConnected");
        // Connecting is the first binding step: asking for the id makes the reader answer in
        // onQposIdResult.
        activity.qposService.getQposId();
    }

    @Override
    public void onRequestQposDisconnected() {
        // Disconnection is only logged; the shown teardown goes through disconnectBluetooth or the
        // delayed disconnectRunnable.
        LogUtils.logInfo("onRequestQposDisconnected");
    }

    @Override
    public void onError(QPOSService.Error errorState) {
        LogUtils.logInfo("onError:" + errorState.toString());
        // Every error state schedules disconnectRunnable 500 ms later on the UI handler. Only
        // CMD_TIMEOUT and DEVICE_BUSY also close the loading dialog here; other states leave it
        // open.
        activity.uiHandler.postDelayed(activity.disconnectRunnable,500);

        if (errorState == QPOSService.Error.CMD_TIMEOUT) {
            LoadingDialogManager.getInstance().dismiss();
        } else if (errorState == QPOSService.Error.DEVICE_BUSY) {
            ToastUtils.showToast(activity,"Mpos繁忙");
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Bond events are ignored; binding reacts only to connected, no-device, id, error and work-key
     * callbacks.
     */
    @Override
    public void onBluetoothBonded() {

    }


    @Override
    public void onBluetoothBonding() {

    }

    @Override
    public void onBluetoothBondFailed() {

    }

    @Override
    public void onBluetoothBondTimeout() {

    }

    @Override
    public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {

    }

    @Override
    public void onRequestSelectEmvApp(ArrayList<String> arg0) {

    }

    @Override
    public void onRequestWaitingUser() {

    }

    @Override
    public void onReturnSetMasterKeyResult(boolean isSuccess) {

    }

    @Override
    public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result) {
        System.out.println("onRequestUpdateWorkKeyResult:" + result.name());
        // UPDATE_SUCCESS continues to bindMpos; any other result ends binding with a toast and
        // closes the dialog. Exceptions from bindMpos are caught and only close the dialog.
        if (result == QPOSService.UpdateInformationResult.UPDATE_SUCCESS) {
            try {
                LogUtils.logInfo("激活中,请稍后");
                activity.bindMpos();
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }
        } else {
            ToastUtils.showToast(activity,"Mpos签到失败");
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onUpdateMasterKeyResult(boolean result, Hashtable<String, String> newMasterKey) {
    }

    @Override
    public void onGetPosComm(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onPinKey_TDES_Result(String arg0) {
    }

    @Override
    public void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult arg0) {

    }

    @Override
    public void onGetCardNoResult(String arg0) {

    }

    @Override
    public void onGetInputAmountResult(boolean arg0, String arg1) {

    }

    @Override
    public void onReturnNFCApduResult(boolean arg0, String arg1, int arg2) {

    }

    @Override
    public void onReturnPowerOffNFCResult(boolean arg0) {

    }

    @Override
    public void onReturnPowerOnNFCResult(boolean arg0, String arg1, String arg2, int arg3) {

    }

    @Override
    public void onCbcMacResult(String result) {

    }

    @Override
    public void onReadBusinessCardResult(boolean arg0, String arg1) {

    }

    @Override
    public void onWriteBusinessCardResult(boolean arg0) {

    }

    @Override
    public void onConfirmAmountResult(boolean arg0) {

    }

    @Override
    public void onSetParamsResult(boolean arg0, Hashtable<String, Object> arg1) {

    }

    @Override
    public void onReturnCustomConfigResult(boolean arg0, String arg1) {

    }

    @Override
    public void onRequestSignatureResult(byte[] arg0) {

    }

    @Override
    public void onLcdShowCustomDisplay(boolean arg0) {

    }

    @Override
    public void onEmvICCExceptionData(String arg0) {

    }

    @Override
    public void onReturnSetSleepTimeResult(boolean arg0) {

    }

    @Override
    public void onRequestCalculateMac(String arg0) {

    }

    @Override
    public void onQposInfoResult(Hashtable<String, String> arg0) {

    }

    @Override
    public void onReturnApduResult(boolean arg0, String arg1, int arg2) {

    }

    @Override
    public void onReturnPowerOffIccResult(boolean arg0) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {

    }

    @Override
    public void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult) {

    }

    @Override
    public void onReturniccCashBack(Hashtable<String, String> arg0) {

    }

    @Override
    public void onReturnDownloadRsaPublicKey(HashMap<String, String> map) {

    }

    @Override
    public void onRequestTime() {

    }

    @Override
    public void onReturnReversalData(String tlv) {

    }
}
