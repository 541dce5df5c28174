package com.taldatec.wallet.sdk.mpos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth readers. A tap opens the pay screen with the reader's address, or,
 * when a screen asked for a reader (the bind screens), returns the address to it.
 */
public class MposDeviceListActivity extends WalletUI implements AdapterView.OnItemClickListener {

    List<BluetoothDevice> devices;
    private ListView listView;
    private MposDeviceListAdapter adapter;

    /**
     * Only paired devices are listed. With Bluetooth off or nothing paired, a dialog offers the
     * Bluetooth settings, and the list reloads when the user comes back (request 111).
     */
    private void loadDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        devices = new ArrayList<BluetoothDevice>();
        if (bluetoothAdapter.isEnabled()) {
            devices.addAll(bluetoothAdapter.getBondedDevices());
        }
        adapter.notifyDataSetChanged();
        if (devices.isEmpty()) {
            new ConfirmDialogBuilder(this).setTitle("提示")
                    .setMessage("没有已配对的刷卡器，请打开蓝牙并与刷卡器配对")
                    .setPositiveButton("去设置", new BluetoothSettingsClickListener(this))
                    .setNegativeButton("取消", null).create().show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String address = devices.get(position).getAddress();
        if (getCallingActivity() != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
            finish();
        } else {
            Intent intent = new Intent(this, MposPayActivity.class);
            intent.putExtra("address", address);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            loadDevices();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mpos_device_list);
        setCenterTitleRes(R.string.title_activity_mpos_device_list);
        listView = (ListView) contentView.findViewById(R.id.mpos_device_listview);
        adapter = new MposDeviceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadDevices();
    }
}
