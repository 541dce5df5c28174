/*
 * Stand-in for the card reader's SDK (a Bluetooth card reader and its vendor library, which no
 * registry serves), with only the members the app calls. It answers as a reader would, calling its
 * listener back on the Handler it was given, with card data computed from the amount and time it
 * is sent. Settings (system properties, read when used):
 *   qpos.card = mcr (default, a magnetic-stripe card) | icc (a chip card)
 *   qpos.pin  = reader (default, the PIN is typed on the reader) | app (the reader asks the app)
 *   qpos.power = on (default) | off (the reader is switched off or out of reach: "no reader")
 *   qpos.format = the track format id ("formatID") a swipe reports, 30 by default
 * An address in Bluetooth form (XX:XX:XX:XX:XX:XX) is a reader; any other gives "no reader". The
 * reader's id ("posId") is its address without the colons.
 */
package com.dspread.xpos;

import android.content.Context;
import android.os.Handler;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Each call posts one listener callback that prompts the app's next call: doTrade asks for the
 * amount, setAmount asks for the time, and sendTime reports the swiped or inserted card. For a
 * chip card, doEmvApp builds the online TLV either at once or after sendPin, and
 * sendOnlineProcessResult reads tag 8A from the host reply to approve or decline. Amount,
 * currency, time and PIN are shared between these steps. post skips a callback whose listener was
 * cleared by onDestroy before it ran.
 */
public class QPOSService {

    public enum CommunicationMode { BLUETOOTH_2Mode }

    public enum DoTradeResult { ICC, MCR, NO_RESPONSE, BAD_SWIPE, NOT_ICC }

    public enum EmvOption { START }

    public enum TransactionType { GOODS }

    public enum TransactionResult { APPROVED, DECLINED, CANCEL, INVALID_ICC_DATA, NOT_ICC }

    public enum UpdateInformationResult { UPDATE_SUCCESS, UPDATE_FAIL }

    public enum Display { PLEASE_WAIT, INPUT_PIN_ING }

    public enum Error { CMD_TIMEOUT, DEVICE_BUSY }

    public interface QPOSServiceListener {
        void onQposIdResult(Hashtable<String, String> posIdTable);
        void onQposInfoResult(Hashtable<String, String> posInfoData);
        void onDoTradeResult(DoTradeResult result, Hashtable<String, String> decodeData);
        void onRequestFinalConfirm();
        void onRequestOnlineProcess(String tlv);
        void onRequestTime();
        void onRequestDisplay(Display displayMsg);
        void onRequestSetAmount();
        void onReturnReversalData(String tlv);
        void onRequestSelectEmvApp(ArrayList<String> appList);
        void onError(Error errorState);
        void onRequestQposConnected();
        void onRequestQposDisconnected();
        void onRequestNoQposDetected();
        void onRequestSetPin();
        void onReturnGetPinResult(Hashtable<String, String> result);
        void onRequestCalculateMac(String calMac);
        void onRequestSignatureResult(byte[] signature);
        void onCbcMacResult(String result);
        void onPinKey_TDES_Result(String result);
        void onEmvICCExceptionData(String tlv);
        void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> returnValue);
        void onGetInputAmountResult(boolean isSuccess, String amount);
        void onReturniccCashBack(Hashtable<String, String> result);
        void onLcdShowCustomDisplay(boolean isSuccess);
        void onUpdatePosFirmwareResult(UpdateInformationResult result);
        void onReturnDownloadRsaPublicKey(HashMap<String, String> map);
        void onRequestUpdateWorkKeyResult(UpdateInformationResult result);
        void onGetPosComm(int mod, String amount, String posId);
        void onUpdateMasterKeyResult(boolean isSuccess, Hashtable<String, String> result);
        void onConfirmAmountResult(boolean isSuccess);
        void onBluetoothBondFailed();
        void onBluetoothBondTimeout();
        void onBluetoothBonded();
        void onBluetoothBonding();
        void onRequestTransactionResult(TransactionResult transactionResult);
        void onReturnSetMasterKeyResult(boolean isSuccess);
        void onGetCardNoResult(String cardNo);
        void onRequestTransactionLog(String tlv);
        void onRequestIsServerConnected();
        void onRequestWaitingUser();
        void onRequestBatchData(String tlv);
        void onReadBusinessCardResult(boolean isSuccess, String cardInfo);
        void onWriteBusinessCardResult(boolean isSuccess);
        void onReturnCustomConfigResult(boolean isSuccess, String result);
        void onReturnPowerOffIccResult(boolean isSuccess);
        void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen);
        void onReturnApduResult(boolean isSuccess, String apduResult, int apduResultLen);
        void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult);
        void onReturnPowerOnNFCResult(boolean isSuccess, String nfcInfo, String uid, int len);
        void onReturnNFCApduResult(boolean isSuccess, String apduRes, int len);
        void onReturnPowerOffNFCResult(boolean isSuccess);
        void onReturnSetSleepTimeResult(boolean isSuccess);
    }

    /** The test card: its number and expiry (YYMMDD). */
    private static final String PAN = "6222021234567890";
    private static final String EXPIRY = "281231";

    private final SecureRandom random = new SecureRandom();
    private Handler handler;
    private QPOSServiceListener listener;
    private String address, amount, currencyCode, time, pin;
    private boolean connected;

    public static QPOSService getInstance(CommunicationMode mode) {
        return new QPOSService();
    }

    public void setConext(Context context) {
    }

    public void initListener(Handler handler, QPOSServiceListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void connectBluetoothDevice(boolean autoConnect, int timeoutSec, String address) {
        this.address = address;
        connected = address != null && address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")
                && !"off".equals(System.getProperty("qpos.power"));
        if (connected) {
            post(() -> listener.onRequestQposConnected());
        } else {
            post(() -> listener.onRequestNoQposDetected());
        }
    }

    public void disconnectBT(String address) {
        disconnectBT();
    }

    public void disconnectBT() {
        if (connected) {
            connected = false;
            post(() -> listener.onRequestQposDisconnected());
        }
    }

    public void getQposId() {
        Hashtable<String, String> id = new Hashtable<>();
        id.put("posId", address.replace(":", "").toUpperCase());
        post(() -> listener.onQposIdResult(id));
    }

    public void udpateWorkKey(String pik, String pikCheck, String trk, String trkCheck, String mak,
                              String makCheck, int keyIndex, int timeoutSec) {
        // This only checks that all six strings are non-empty. The check values are never compared
        // with their keys, and keyIndex and timeoutSec are ignored, so any non-empty values load
        // here where a reader would verify each key against its check value.
        boolean loaded = notEmpty(pik, pikCheck, trk, trkCheck, mak, makCheck);
        post(() -> listener.onRequestUpdateWorkKeyResult(loaded
                ? UpdateInformationResult.UPDATE_SUCCESS : UpdateInformationResult.UPDATE_FAIL));
    }

    public void doTrade(int timeoutSec) {
        pin = null;
        post(() -> listener.onRequestSetAmount());
    }

    public void setAmount(String amount, String cashbackAmount, String currencyCode,
                          TransactionType type) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        post(() -> listener.onRequestTime());
    }

    public void sendTime(String yyyyMMddHHmmss) {
        time = yyyyMMddHHmmss;
        Hashtable<String, String> card = new Hashtable<>();
        if ("icc".equals(System.getProperty("qpos.card"))) {
            post(() -> listener.onDoTradeResult(DoTradeResult.ICC, card));
            return;
        }
        card.put("formatID", System.getProperty("qpos.format", "30"));
        card.put("maskedPAN", PAN.substring(0, 6) + "******" + PAN.substring(12));
        card.put("expiryDate", EXPIRY.substring(0, 4));
        card.put("serviceCode", "101");
        card.put("amount", amount);
        card.put("currencyCode", currencyCode);
        card.put("terminalTime", time);
        card.put("posId", address.replace(":", "").toUpperCase());
        card.put("trackRandomNumber", hex(8));
        post(() -> listener.onDoTradeResult(DoTradeResult.MCR, card));
    }

    public void doEmvApp(EmvOption option) {
        if ("app".equals(System.getProperty("qpos.pin"))) {
            post(() -> listener.onRequestSetPin());
        } else {
            post(() -> listener.onRequestDisplay(Display.INPUT_PIN_ING));
            requestOnline();
        }
    }

    public void sendPin(String pin) {
        this.pin = pin;
        requestOnline();
    }

    public void isServerConnected(boolean connected) {
    }

    /** The online request of a chip card: amount, currency, date, time, card and cryptogram. */
    private void requestOnline() {
        String tlv = tlv("9F02", String.format("%012d", Long.parseLong(amount)))
                + tlv("5F2A", String.format("%4s", currencyCode).replace(' ', '0'))
                + tlv("9A", time.substring(2, 8)) + tlv("9F21", time.substring(8, 14))
                + tlv("9C", "00") + tlv("5A", PAN) + tlv("5F24", EXPIRY) + tlv("9F26", hex(8))
                + (pin == null ? "" : tlv("99", pin.length() % 2 == 0 ? pin : pin + "F"));
        post(() -> listener.onRequestOnlineProcess(tlv));
    }

    public Hashtable<String, String> anlysEmvIccData(String tlv) {
        Hashtable<String, String> tags = new Hashtable<>();
        for (int i = 0; i + 4 <= tlv.length(); ) {
            int tagLength = (Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            int start = i + tagLength + 2;
            int end = start + 2 * Integer.parseInt(tlv.substring(i + tagLength, start), 16);
            tags.put(tlv.substring(i, i + tagLength), tlv.substring(start, end));
            i = end;
        }
        return tags;
    }

    /** Approves when the host's answer code (tag 8A) is "00", as a reader does. */
    public void sendOnlineProcessResult(String tlv) {
        TransactionResult result = "3030".equals(anlysEmvIccData(tlv).get("8A"))
                ? TransactionResult.APPROVED : TransactionResult.DECLINED;
        post(() -> listener.onRequestTransactionResult(result));
    }

    public void onDestroy() {
        listener = null;
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02X", random.nextInt(256)));
        }
        return text.toString();
    }

    private static boolean notEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
