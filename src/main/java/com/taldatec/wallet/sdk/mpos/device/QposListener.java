/*
 * Turns reader events from QPOSService into calls on the MposCallback held by PosManager, and
 * answers the service's own requests for amount, time and server status. It reads and writes
 * PosManager's package-private fields: onRequestQposConnected asks for the posId, onQposIdResult
 * stores it, and swipe and chip results are forwarded only while posId is non-empty. Error,
 * cancel, failed-result, missing-device and failed work-key events call PosManager.disconnect,
 * which clears posId again.
 */
package com.taldatec.wallet.sdk.mpos.device;

import android.text.TextUtils;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback;
import com.taldatec.wallet.sdk.mpos.callback.QposListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONObject;

class QposListener extends QposListenerAdapter {
    final PosManager manager;

    QposListener(PosManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
        LogUtils.logInfo("onDoTradeResult------");
        // A chip card hands control to the EMV process; this method reports nothing to the
        // callback in that case.
        if (QPOSService.DoTradeResult.ICC == result) {
            manager.posService.doEmvApp(QPOSService.EmvOption.START);
            LogUtils.logInfo("onDoTradeResult======");
        } else if (QPOSService.DoTradeResult.NO_RESPONSE == result) {
            if (manager.callback != null) {
                manager.callback.onCardError("刷卡或插卡不正常,请退出重试");
            }
        } else if (QPOSService.DoTradeResult.BAD_SWIPE == result) {
            if (manager.callback != null) {
                manager.callback.onCardError("刷卡方式不正确,请退出重试");
            }
        } else if (QPOSService.DoTradeResult.NOT_ICC == result) {
            if (manager.callback != null) {
                manager.callback.onCardError("不是正确的ICC卡,请退出重试");
            }
        } else if (QPOSService.DoTradeResult.MCR == result) {
            // For a magnetic stripe, nothing is reported when formatID is "FF". Otherwise the full
            // decoded table and the masked card number go to the callback, but only once a posId
            // is known.
            String formatID = decodeData.get("formatID");
            if (!formatID.equals("FF")) {
                String cardNo = decodeData.get("maskedPAN");
                LogUtils.logInfo("maskedPAN:" + cardNo);
                if (manager.callback != null && !TextUtils.isEmpty(manager.posId)) {
                    manager.callback.onSwipeCardResult(decodeData, manager.posId, cardNo);
                }
            }
        }
    }

    @Override
    public void onError(QPOSService.Error errorState) {
        LogUtils.logInfo("onError");
        // Disconnects before reporting. Only CMD_TIMEOUT and DEVICE_BUSY map to an MposError, so
        // any other error disconnects without telling the callback.
        manager.disconnect();
        if (manager.callback != null) {
            if (errorState == QPOSService.Error.CMD_TIMEOUT) {
                manager.callback.onError(MposCallback.MposError.TimeOut);
            } else if (errorState == QPOSService.Error.DEVICE_BUSY) {
                manager.callback.onError(MposCallback.MposError.Busy);
            }
        }
    }

    @Override
    public void onQposIdResult(Hashtable<String, String> posIdTable) {
        String posId;
        // A missing posId is stored as empty, which keeps card results from being forwarded and
        // skips onPosIdResult.
        if (posIdTable.get("posId") == null)
            posId = "";
        else
            posId = posIdTable.get("posId");
        LogUtils.logInfo("onQposIdResult:");
        manager.posId = posId;
        if (manager.callback != null && !TextUtils.isEmpty(posId)) {
            manager.callback.onPosIdResult(posId);
        }
    }

    @Override
    public void onRequestDisplay(QPOSService.Display displayMsg) {
        LogUtils.logInfo("onRequestDisplay:" + displayMsg.name());
        if (manager.callback != null) {
            // Only these two display states reach the callback; all other prompts are logged and
            // dropped.
            if (displayMsg == QPOSService.Display.INPUT_PIN_ING) {
                manager.callback.onPinInputting();
            }
            if (displayMsg == QPOSService.Display.PLEASE_WAIT) {
                manager.callback.onPleaseWait();
            }
        }
    }

    @Override
    public void onRequestIsServerConnected() {
        LogUtils.logInfo("onRequestIsServerConnected");
        // Answers true every time; no network state is read here.
        if (manager.posService != null)
            manager.posService.isServerConnected(true);
    }

    @Override
    public void onRequestNoQposDetected() {
        LogUtils.logInfo("onRequestNoQposDetected");
        if (manager.callback != null) {
            // The callback hears first, and then the disconnect runs on its own thread.
            manager.callback.onNoDeviceDetected();
        }
        manager.disconnect();
    }

    @Override
    public void onRequestOnlineProcess(String tlv) {
        LogUtils.logInfo("onRequestOnlineProcess-------");
        if (manager.posService != null) {
            // The service parses the TLV into a tag table, which is then serialised to JSON for
            // the callback along with the posId.
            Hashtable<String, String> decodeData = manager.posService.anlysEmvIccData(tlv);
            // The reader waits for the server's answer, which the pay screen passes on through
            // PosManager.sendOnlineProcessResult.
            JSONObject object = new JSONObject(decodeData);
            if (manager.callback != null && !TextUtils.isEmpty(manager.posId)) {
                LogUtils.logInfo("object.toString()");
                manager.callback.onIccCardResult(object.toString(), manager.posId);
            }
        }
    }

    @Override
    public void onRequestQposConnected() {
        LogUtils.logInfo("onRequestQposConnected");
        if (manager.callback != null) {
            // Requesting the posId here is what later lets swipe and chip results through; the
            // request is skipped when no callback is set.
            manager.callback.onConnected();
            manager.requestPosId();
        }
    }

    @Override
    public void onRequestQposDisconnected() {
        LogUtils.logInfo("onRequestQposDisconnected");
        if (manager.callback != null) {
            manager.callback.onDisconnected();
        }
    }

    @Override
    public void onRequestSetAmount() {
        LogUtils.logInfo("onRequestSetAmount");
        if (manager.posService != null) {
            // Converts the decimal amount from startTrade to an integer count of hundredths:
            // "12.34" becomes 1234.0, rounds to 1234 and is sent as "1234". Rounding rather than
            // truncating keeps a product such as 1233.9999 from becoming 1233.
            int amtFen = (int) Math.round(Double.valueOf(manager.amount) * 100);
            manager.posService.setAmount(String.valueOf(amtFen), "测试金额", "156", QPOSService.TransactionType.GOODS);
            if (manager.callback != null) {
                manager.callback.onAmountSet();
            }
        }
    }

    @Override
    public void onRequestSetPin() {
        LogUtils.logInfo("onRequestSetPin");
        if (manager.callback != null) {
            manager.callback.onRequestPin();
        }
    }

    @Override
    public void onRequestTime() {
        LogUtils.logInfo("onRequestTime");
        if (manager.posService != null) {
            // Sends the phone's current local time as a 14-digit year-to-second string, formatted
            // fresh on each request.
            String terminalTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            manager.posService.sendTime(terminalTime);
        }
    }

    @Override
    public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
        LogUtils.logInfo("onRequestTransactionResult");
        // APPROVED is not acted on here. Every other result disconnects first: INVALID_ICC_DATA
        // and NOT_ICC both become onInvalidCard, CANCEL becomes onTradeCancelled, and anything
        // else becomes a generic card error.
        if (transactionResult != QPOSService.TransactionResult.APPROVED) {
            if (transactionResult == QPOSService.TransactionResult.CANCEL) {
                manager.disconnect();
                if (manager.callback != null) {
                    manager.callback.onTradeCancelled();
                }
            } else if (transactionResult == QPOSService.TransactionResult.INVALID_ICC_DATA) {
                manager.disconnect();
                if (manager.callback != null) {
                    manager.callback.onInvalidCard();
                }
            } else if (transactionResult == QPOSService.TransactionResult.NOT_ICC) {
                manager.disconnect();
                if (manager.callback != null) {
                    manager.callback.onInvalidCard();
                }
            } else {
                manager.disconnect();
                if (manager.callback != null) {
                    manager.callback.onCardError("交易失败,请退出");
                }
            }
        }
    }

    @Override
    public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult updateInformationResult) {
        LogUtils.logInfo("onRequestUpdateWorkKeyResult");
        // Success is only reported. Failure disconnects before telling the callback, so the reader
        // must be connected again before another attempt.
        if (updateInformationResult == QPOSService.UpdateInformationResult.UPDATE_SUCCESS) {
            if (manager.callback != null) {
                manager.callback.onUpdateWorkKeyResult(true);
            }
        } else {
            manager.disconnect();
            if (manager.callback != null) {
                manager.callback.onUpdateWorkKeyResult(false);
            }
        }
    }
}
