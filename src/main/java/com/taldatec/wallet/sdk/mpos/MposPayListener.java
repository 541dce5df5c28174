/*
 * Receives the card reader's callbacks for one MposDirectPayActivity and drives a payment through
 * it. Once the reader connects, the listener asks for its id, stores it in the activity's mPosId
 * and hands off to checkBindMpos; a successful work-key update then leads to bindMpos. When the
 * reader asks for an amount it gets the order total in hundredths. A chip card then starts EMV
 * processing, while swiped-card data and chip online data are turned into JSON and passed to
 * callPayOrder with the stored id. Status and errors are written to the activity's tipsTextView,
 * and some failures post the activity's disconnectRunnable.
 */
package com.taldatec.wallet.sdk.mpos;

import com.dspread.xpos.QPOSService;

import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Handlers that do work act through the activity passed in, reading and writing its
 * package-visible fields such as qposService, mPosId, order, handler and tipsTextView.
 */
class MposPayListener implements QPOSService.QPOSServiceListener {
    final MposDirectPayActivity activity;

    MposPayListener(MposDirectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestWaitingUser() {
        LogUtils.logInfo("onRequestWaitingUser");

    }

    @Override
    public void onQposInfoResult(Hashtable<String, String> posInfoData) {
    }

    @Override
    public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
        LogUtils.printDebug("onDoTradeResult:");
        // The status text is set before branching, so failure results show it too, alongside their
        // toast.
        activity.tipsTextView.setText("消费中，请稍后...");
        // For a chip card the trade continues on the reader, and the rest of the chip flow arrives
        // through later callbacks such as onRequestOnlineProcess and onRequestTransactionResult.
        if (result == QPOSService.DoTradeResult.ICC) {
            activity.qposService.doEmvApp(QPOSService.EmvOption.START);
        } else if (result == QPOSService.DoTradeResult.MCR) {
            // The whole decoded map is serialised, so the order content carries every field the
            // reader returned, not only the card data.
            JSONObject json = new JSONObject(decodeData);
            String content = json.toString();
            String formatID = decodeData.get("formatID");
            // Together with the next branch, every formatID except "FF" sends an MCR_CARD order;
            // "FF" ends here with no order and no message.
            if (formatID.equals("31") || formatID.equals("40") || formatID.equals("37") || formatID.equals("17") || formatID.equals("11") || formatID.equals("10")) {
                MposDirectPayActivity.callPayOrder(activity, content, activity.mPosId, PayRequestType.MCR_CARD);
            } else if (!formatID.equals("FF")) {
                MposDirectPayActivity.callPayOrder(activity, content, activity.mPosId, PayRequestType.MCR_CARD);
            }

        } else if (result == QPOSService.DoTradeResult.NO_RESPONSE) {
            // Failure results only show a toast; nothing here restarts the trade.
            ToastUtils.showToast(activity, "刷卡或插卡不正常\n请按开始再试一次");
        } else if (result == QPOSService.DoTradeResult.BAD_SWIPE) {
            ToastUtils.showToast(activity, "刷卡不良好\n请再试刷卡");
        } else if (result == QPOSService.DoTradeResult.NOT_ICC) {
            ToastUtils.showToast(activity, "不是正确的ICC卡\n请按开始再试一次");
        }
    }

    @Override
    public void onRequestFinalConfirm() {

    }

    @Override
    public void onRequestOnlineProcess(String tlv) {
        LogUtils.logInfo("onRequestOnlineProcess:");
        // The raw TLV is parsed into named fields first, so the server receives a JSON object
        // rather than a TLV string.
        Hashtable<String, String> decodeData = activity.qposService.anlysEmvIccData(tlv);
        // The reader waits for the server's answer, which MposDirectPayResultTask sends it.
        JSONObject json = new JSONObject(decodeData);
        String content = json.toString();
        // ONLINE_PROCESS marks this as chip data, which callPayOrder is told apart from MCR_CARD
        // swipes by.
        MposDirectPayActivity.callPayOrder(activity, content, activity.mPosId, PayRequestType.ONLINE_PROCESS);
    }

    @Override
    public void onRequestTime() {
        LogUtils.logInfo("onRequestTime");
        // The pattern yields 14 digits, year through second, with hours on the 24-hour clock and
        // in the device's local time zone.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String terminalTime = dateformat1.format(Calendar.getInstance().getTime());
        activity.qposService.sendTime(terminalTime);

    }

    @Override
    public void onRequestBatchData(String tlv) {

    }

    @Override
    public void onRequestTransactionLog(String tlv) {

    }

    @Override
    public void onQposIdResult(Hashtable<String, String> posIdTable) {
        // A missing posId becomes an empty string, so mPosId is never null after this callback.
        activity.mPosId = posIdTable.get("posId") == null ? "" : posIdTable.get("posId");
        try {
            // Exceptions from checkBindMpos are printed and swallowed, so the SDK callback always
            // returns normally.
            activity.checkBindMpos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestQposConnected() {
        LogUtils.logInfo("onRequestQposConnected");
        activity.tipsTextView.setText("Mpos连接成功");

        // The reply to this request arrives in onQposIdResult, which continues the binding flow.
        activity.qposService.getQposId();
    }

    @Override
    public void onRequestQposDisconnected() {
        LogUtils.logInfo("onRequestQposDisconnected");
        activity.tipsTextView.setText("与Mpos连接断开，请退出");

    }

    @Override
    public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
        LogUtils.logInfo("onRequestTransactionResult:" + transactionResult.toString());
        // An approved result changes nothing here.
        if (transactionResult != QPOSService.TransactionResult.APPROVED) {

            if (transactionResult == QPOSService.TransactionResult.CANCEL) {
                activity.tipsTextView.setText("交易取消,请退出");
            } else if (transactionResult == QPOSService.TransactionResult.INVALID_ICC_DATA) {
                activity.tipsTextView.setText("无效的芯片数据，请换卡");
                // Only the two chip-data failures post disconnectRunnable; cancel and other
                // failures leave the connection open.
                activity.handler.post(activity.disconnectRunnable);
            } else if (transactionResult == QPOSService.TransactionResult.NOT_ICC) {
                activity.tipsTextView.setText("卡内没有芯片，无法进行操作，请换卡");
                activity.handler.post(activity.disconnectRunnable);
            } else {
                activity.tipsTextView.setText("交易失败,请退出");
            }
        }

    }

    @Override
    public void onRequestSelectEmvApp(ArrayList<String> appList) {

    }

    @Override
    public void onPinKey_TDES_Result(String result) {

    }

    @Override
    public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result) {
        LogUtils.logInfo("onRequestUpdateWorkKeyResult");

        // Only a successful work-key update proceeds to bindMpos; any other result shows a message
        // and nothing retries it.
        if (result == QPOSService.UpdateInformationResult.UPDATE_SUCCESS) {
            try {
                activity.bindMpos();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            activity.tipsTextView.setText("Mpos签到失败");
        }
    }

    @Override
    public void onRequestIsServerConnected() {
        LogUtils.logInfo("onRequestIsServerConnected");
        // The reader is always told the server is connected; no connection is checked here.
        activity.qposService.isServerConnected(true);
    }

    @Override
    public void onRequestDisplay(QPOSService.Display displayMsg) {
        LogUtils.printDebug("onRequestDisplay");
        // Only the PIN-entry prompt is shown; every other display message is just logged.
        if (displayMsg == QPOSService.Display.INPUT_PIN_ING) {
            activity.tipsTextView.setText("请输入密码");
        }
    }

    @Override
    public void onRequestSetPin() {

    }

    @Override
    public void onRequestSetAmount() {
        LogUtils.logInfo("onRequestSetAmount");
        // order.amt is parsed as a decimal string and scaled to hundredths; rounding matters
        // because "12.34" times 100 is 1233.9999999999998 as a double, which a plain cast would
        // turn into 1233, while Math.round gives 1234.
        int amtFen = (int) Math.round(Double.valueOf(activity.order.amt) * 100);
        // The amount goes over as an integer string of hundredths, such as "1234"; the label and
        // the code are passed as given.
        activity.qposService.setAmount(String.valueOf(amtFen), "测试金额", "156", QPOSService.TransactionType.GOODS);
        activity.tipsTextView.setText("请刷卡");

    }

    @Override
    public void onGetCardNoResult(String cardNo) {

    }

    @Override
    public void onRequestSignatureResult(byte[] signature) {

    }

    @Override
    public void onLcdShowCustomDisplay(boolean result) {

    }

    @Override
    public void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult result) {

    }

    @Override
    public void onUpdateMasterKeyResult(boolean isSuccess,
                                        Hashtable<String, String> dataTable) {

    }

    @Override
    public void onReturnSetMasterKeyResult(boolean isSuccess) {

    }

    @Override
    public void onReturnCustomConfigResult(boolean isSuccess, String result) {

    }

    @Override
    public void onBluetoothBonding() {

    }

    @Override
    public void onBluetoothBonded() {

    }

    @Override
    public void onBluetoothBondFailed() {

    }

    @Override
    public void onBluetoothBondTimeout() {

    }

    @Override
    public void onRequestNoQposDetected() {
        // Shown when the reader search finds no device; no retry is started.
        activity.tipsTextView.setText("没有发现您要连接的设备,请确认Mpos已经打开");
    }

    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) {

    }

    @Override
    public void onReturnApduResult(boolean isSuccess, String apdu, int apduLength) {

    }

    @Override
    public void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> result) {

    }

    @Override
    public void onGetInputAmountResult(boolean isSuccess, String amount) {

    }

    @Override
    public void onReturnGetPinResult(Hashtable<String, String> result) {
    }

    @Override
    public void onGetPosComm(int mode, String amount, String posId) {

    }

    @Override
    public void onEmvICCExceptionData(String data) {

    }

    @Override
    public void onReadBusinessCardResult(boolean isSuccess, String result) {

    }

    @Override
    public void onWriteBusinessCardResult(boolean isSuccess) {

    }

    @Override
    public void onConfirmAmountResult(boolean isConfirmed) {

    }

    @Override
    public void onError(QPOSService.Error errorState) {
        LogUtils.printDebug("onError:" + errorState.toString());
        // The disconnect runs 500 ms later, while the loading dialog closes at once; errors other
        // than the two below keep whatever text was shown.
        activity.handler.postDelayed(activity.disconnectRunnable, 500);
        LoadingDialogManager.getInstance().dismiss();
        if (errorState == QPOSService.Error.CMD_TIMEOUT) {
            activity.tipsTextView.setText("连接超时");
        } else if (errorState == QPOSService.Error.DEVICE_BUSY) {
            activity.tipsTextView.setText("Mpos繁忙");
        }
    }

    @Override
    public void onRequestCalculateMac(String calMac) {

    }

    @Override
    public void onCbcMacResult(String result) {

    }

    @Override
    public void onReturnNFCApduResult(boolean isSuccess, String apdu, int apduLength) {

    }

    @Override
    public void onReturnPowerOffNFCResult(boolean isSuccess) {

    }

    @Override
    public void onReturnPowerOnNFCResult(boolean isSuccess, String ksn, String atr, int atrLength) {

    }


    @Override
    public void onReturnReversalData(String reversalData) {

    }


    @Override
    public void onReturnSetSleepTimeResult(boolean result) {

    }

    @Override
    public void onReturniccCashBack(Hashtable<String, String> result) {

    }

    @Override
    public void onReturnDownloadRsaPublicKey(HashMap<String, String> result) {
    }

    @Override
    public void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult) {

    }

}
