/*
 * Lets the user choose a paired card reader and connects this screen's reader service to it. The
 * button opens the device list with request 1. An OK result carries the address, after which the
 * service gets the app context, uiHandler and a MposBindListener, and message 111 is queued.
 * checkBindStatus and bindMpos send posId to the server, with replies going to
 * MposDirectVerifyCallback and MposDirectBindResultCallback. onDestroy closes the connection, then
 * the service.
 */
package com.taldatec.wallet.sdk.mpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.util.ToastUtils;


/**
 * Binds a card reader with its own QPOSService and MposBindListener. The reader is picked in
 * MposDeviceListActivity; message 111 on uiHandler connects it off the main thread.
 */
public class MposDirectBindActivity extends WalletUI implements View.OnClickListener {

    /**
     * Stays null until a reader is picked and getInstance returns a service. Every method here
     * except connectBluetooth checks it for null.
     */
    QPOSService qposService;
    String posId;
    /**
     * Created with the activity, so its messages are handled on the main thread. The same handler
     * is also given to initListener.
     */
    Handler uiHandler = new MposBindHandler(this);
    /**
     * Posted after a reader error, to drop the connection.
     */
    Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            disconnectBluetooth();
        }
    };
    private String address;
    private Button chooseButton;

    // Package-level access to the private work key update
    static void callUpdateWorkKey(MposDirectBindActivity activity, String pik, String pikCheckValue) {
        activity.updateWorkKey(pik, pikCheckValue);
    }

    /**
     * The same key and check value are passed for all three key slots, as in MposDirectPayActivity.
     */
    private void updateWorkKey(String pik, String pikCheckValue) {
        if (null != qposService) {
            qposService.udpateWorkKey(pik, pikCheckValue, pik, pikCheckValue, pik, pikCheckValue, 0, 5);
        }
    }

    void checkBindStatus() {
        MposBindActivity.requestBindStatus(posId, new MposDirectVerifyCallback(this));
    }

    void bindMpos() {
        MposBindActivity.requestBind(posId, new MposDirectBindResultCallback(this));
    }

    void connectBluetooth() {
        // Reached through message 111, which is sent only after getInstance returned a service, so
        // qposService is set by then.
        qposService.connectBluetoothDevice(true, 25, address);
    }

    void disconnectBluetooth() {
        if (null != qposService) {
            qposService.disconnectBT(address);
            qposService.disconnectBT();
        }
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is matched in onActivityResult. Because this screen waits for a result,
        // the device list returns the address instead of opening a pay screen.
        startActivityForResult(new Intent(this, MposDeviceListActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, so the previous service and address stay in place.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            address = data.getStringExtra("address");
            qposService = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
            if (null == qposService) {
                ToastUtils.showToast(this, "初始化MPos服务失败");
            } else {
                LoadingDialogManager.getInstance().show(this);
                qposService.setConext(getApplicationContext());
                qposService.initListener(uiHandler, new MposBindListener(this));
                uiHandler.sendEmptyMessage(111);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mpos_bind);
        setCenterTitleRes(R.string.title_activity_mpos_bind);
        chooseButton = (Button) contentView.findViewById(R.id.mpos_bind_choose_btn);
        chooseButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        disconnectBluetooth();
        if (null != qposService) {
            qposService.onDestroy();
        }
        super.onDestroy();
    }
}
