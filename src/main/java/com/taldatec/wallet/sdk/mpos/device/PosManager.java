/*
 * Singleton front end to the Bluetooth card reader service: init obtains the service and registers
 * a QposListener, and the other methods forward commands to it. Its package-private fields hold
 * state shared with the listener and the two worker tasks, so init must run first, and while
 * posService is null most calls do nothing. Connecting and disconnecting run on new threads, and
 * device events return through QposListener to the MposCallback passed to init.
 */
package com.taldatec.wallet.sdk.mpos.device;

import android.os.Handler;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.app.MOApplication;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback;

public class PosManager {
    private static PosManager instance = new PosManager();

    private PosManager() {
    }

    public static PosManager getInstance() {
        return instance;
    }

    QPOSService posService;
    /**
     * connect and startTrade set these, and QposListener.onQposIdResult sets posId; DisconnectTask
     * resets the address and posId to empty.
     */
    String bluetoothAddress, posId, amount;
    MposCallback callback;

    public void init(Handler handler, MposCallback callback) {
        posService = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
        LogUtils.logInfo("getInstance");
        this.callback = callback;
        if (posService == null) {
            ToastUtils.showToast(MOApplication.getInstance(), "Mpos服务初始化失败，请重试");
            if (callback != null) {
                callback.onInitFailed();
            }
            return;
        }
        // The context and listener are set only once the service is known to be non-null; the
        // listener gets this manager so it can read posId and amount.
        posService.setConext(MOApplication.getInstance());
        posService.initListener(handler, new QposListener(this));
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public void connect(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
        if (posService != null) {
            LogUtils.logInfo("qposService");
            new Thread(new BluetoothConnectTask(this)).start();
        }
    }

    public void updateWorkKey(String data, String checkValue) {
        if (posService != null) {
            posService.udpateWorkKey(data, checkValue, data, checkValue, data, checkValue, 0, 5);
        }
    }

    public void disconnect() {
        if (posService != null) {
            new Thread(new DisconnectTask(this)).start();

        }
    }

    public void sendPin(String pin) {
        posService.sendPin(pin);
    }

    /**
     * Answers a chip card's online request with the server's outcome: tag 8A "00" approves, "05"
     * declines.
     */
    public void sendOnlineProcessResult(boolean approved) {
        if (posService != null) {
            posService.sendOnlineProcessResult(approved ? "8A023030" : "8A023035");
        }
    }

    public void requestPosId() {
        if (posService != null) {
            posService.getQposId();
        }
    }

    /**
     * The amount string is kept for QposListener.onRequestSetAmount, which converts it to
     * hundredths.
     */
    public void startTrade(String amount) {
        this.amount = amount;
        if (posService != null) {
            posService.doTrade(30);
        }
    }
}
