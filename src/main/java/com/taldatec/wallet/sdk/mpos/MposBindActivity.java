package com.taldatec.wallet.sdk.mpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.sdk.mpos.device.PosManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a card reader to the merchant account (PosManager with MposBindCallback). The reader is
 * picked in MposDeviceListActivity; its id is checked with the server, which either knows it as
 * bound already or sends a work key, and after the key is loaded the reader is bound.
 */
public class MposBindActivity extends WalletUI implements View.OnClickListener {

    String posId;
    String address;
    boolean isSettings;
    private Button chooseButton;

    void checkBindStatus() {
        requestBindStatus(posId, new MposVerifyCallback(this));
    }

    void bindMpos() {
        requestBind(posId, new MposBindResultCallback(this));
    }

    /**
     * Asks whether the reader is bound to this merchant (0) or needs its work key first (98).
     * Needs a logged-in session. Shared by the bind and pay screens of both generations.
     */
    static void requestBindStatus(String posId, HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("mPosId", posId);
        params.put("loginId", SessionManager.getInstance().getMobileNo());
        HttpClient.request(ApiConfig.BASE_URL + "mpos/merchaccount/chekcBindMpos", params, callback);
    }

    /** Binds (signs in) the reader once its work key is loaded. */
    static void requestBind(String posId, HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("mPosId", posId);
        HttpClient.request(ApiConfig.BASE_URL + "mpos/merchaccount/bindMpos", params, callback);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, MposDeviceListActivity.class), 1);
    }

    /**
     * The chosen reader's address arrives here. The dialog stays up while the reader connects and
     * the requests run; MposBindCallback and the reply callbacks dismiss it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            address = data.getStringExtra("address");
            LoadingDialogManager.getInstance().show(this);
            PosManager.getInstance().init(new Handler(), new MposBindCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mpos_bind);
        setCenterTitleRes(R.string.title_activity_mpos_bind);
        isSettings = getIntent().getBooleanExtra("isSettings", false);
        chooseButton = (Button) contentView.findViewById(R.id.mpos_bind_choose_btn);
        chooseButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        PosManager.getInstance().disconnect();
        super.onDestroy();
    }
}
