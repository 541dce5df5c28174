/*
 * Gives every callback of the QPOSService listener interface an empty body, so a subclass can
 * override only the reader events it handles and have the rest ignored. Nothing here keeps state
 * or calls back into the service; each method simply returns. QposListener, the subclass that
 * PosManager.init hands to the service, overrides the connection, trade, amount, time, PIN,
 * display, online-request, result, work-key and error events, and the remainder fall through to
 * these no-op bodies.
 */
package com.taldatec.wallet.sdk.mpos.callback;

import com.dspread.xpos.QPOSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Declared abstract so it is only used through a subclass; any callback a subclass leaves alone is
 * received and discarded without logging.
 */
public abstract class QposListenerAdapter implements QPOSService.QPOSServiceListener {
    @Override
    public void onQposIdResult(Hashtable<String, String> posIdTable) {

    }

    @Override
    public void onQposInfoResult(Hashtable<String, String> posInfoData) {

    }

    @Override
    public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {

    }

    /**
     * QposListener does not override this, so a final-confirmation request from the reader reaches
     * only this empty body.
     */
    @Override
    public void onRequestFinalConfirm() {

    }

    @Override
    public void onRequestOnlineProcess(String str) {

    }

    @Override
    public void onRequestTime() {

    }

    @Override
    public void onRequestDisplay(QPOSService.Display displayMsg) {

    }

    @Override
    public void onRequestSetAmount() {

    }

    @Override
    public void onReturnReversalData(String tlv) {

    }

    /**
     * QposListener does not override this either: an EMV application list delivered here is
     * dropped and nothing is sent back to the service.
     */
    @Override
    public void onRequestSelectEmvApp(ArrayList<String> appList) {

    }

    @Override
    public void onError(QPOSService.Error errorState) {

    }

    @Override
    public void onRequestQposConnected() {

    }

    @Override
    public void onRequestQposDisconnected() {

    }

    @Override
    public void onRequestNoQposDetected() {

    }

    @Override
    public void onRequestSetPin() {

    }

    /**
     * QposListener does not override this, so PIN results arriving here are discarded.
     */
    @Override
    public void onReturnGetPinResult(Hashtable<String, String> result) {

    }

    @Override
    public void onRequestCalculateMac(String calMac) {

    }

    @Override
    public void onRequestSignatureResult(byte[] arg0) {

    }

    @Override
    public void onCbcMacResult(String result) {

    }

    @Override
    public void onPinKey_TDES_Result(String result) {

    }

    @Override
    public void onEmvICCExceptionData(String tlv) {

    }

    @Override
    public void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> returnValue) {

    }

    @Override
    public void onGetInputAmountResult(boolean isSuccess, String amount) {

    }

    @Override
    public void onReturniccCashBack(Hashtable<String, String> result) {

    }

    @Override
    public void onLcdShowCustomDisplay(boolean isSuccess) {

    }

    @Override
    public void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult result) {

    }

    @Override
    public void onReturnDownloadRsaPublicKey(HashMap<String, String> map) {

    }

    @Override
    public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result) {

    }

    @Override
    public void onGetPosComm(int mod, String amount, String posid) {

    }

    @Override
    public void onUpdateMasterKeyResult(boolean isSuccess, Hashtable<String, String> result) {

    }

    @Override
    public void onConfirmAmountResult(boolean isSuccess) {

    }

    /**
     * QposListener also leaves the four Bluetooth bonding callbacks alone, so bonding progress and
     * failure are never passed on to MposCallback.
     */
    @Override
    public void onBluetoothBondFailed() {

    }

    @Override
    public void onBluetoothBondTimeout() {

    }

    @Override
    public void onBluetoothBonded() {

    }

    @Override
    public void onBluetoothBonding() {

    }

    /**
     * QposListener overrides this; it disconnects and reports every result that is not approved.
     */
    @Override
    public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {

    }

    @Override
    public void onReturnSetMasterKeyResult(boolean isSuccess) {

    }

    @Override
    public void onGetCardNoResult(String cardNo) {

    }

    @Override
    public void onRequestTransactionLog(String tlv) {

    }

    @Override
    public void onRequestIsServerConnected() {

    }

    @Override
    public void onRequestWaitingUser() {

    }

    @Override
    public void onRequestBatchData(String tlv) {

    }

    @Override
    public void onReadBusinessCardResult(boolean isSuccess, String cardInfo) {

    }

    @Override
    public void onWriteBusinessCardResult(boolean isSuccess) {

    }

    @Override
    public void onReturnCustomConfigResult(boolean isSuccess, String result) {

    }

    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen) {

    }

    @Override
    public void onReturnApduResult(boolean isSuccess, String apduResult, int apduResultLen) {

    }

    @Override
    public void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult) {

    }

    @Override
    public void onReturnPowerOnNFCResult(boolean isSuccess, String NFCInfo, String UID, int len) {

    }

    @Override
    public void onReturnNFCApduResult(boolean isSuccess, String apduRes, int len) {

    }

    @Override
    public void onReturnPowerOffNFCResult(boolean isSuccess) {

    }


    /**
     * Every interface method needs a body either in this class or in QposListener, because
     * QposListener is concrete and implements the whole interface through this adapter.
     */
    @Override
    public void onReturnSetSleepTimeResult(boolean isSuccess) {

    }
}
