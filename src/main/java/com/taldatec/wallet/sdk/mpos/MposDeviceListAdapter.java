/*
 * Feeds the activity's list of Bluetooth devices to a list view, one row per device showing its
 * name. Rows are inflated once and then reuse the DeviceViewHolder stored in their view tag.
 */
package com.taldatec.wallet.sdk.mpos;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.R;

class MposDeviceListAdapter extends BaseAdapter {

    final MposDeviceListActivity activity;


    MposDeviceListAdapter(MposDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null or empty devices list counts as zero rows, so the list shows nothing instead of
        // throwing.
        return activity.devices != null && activity.devices.size() > 0 ? activity.devices.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getView read activity.devices directly, so the list must not change size
        // between a count and the lookups that follow it.
        return activity.devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceViewHolder holder;
        // Only new rows inflate and look up their views; recycled rows take the holder from their
        // tag. Arrow and separator are cached but never changed here.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.device_list_item_view, null);
            holder = new DeviceViewHolder(activity);
            holder.name = (TextView) view.findViewById(R.id.device_list_item_view_mpos_name);
            holder.arrow = (ImageView) view.findViewById(R.id.device_list_item_view_arrow);
            holder.separatorLine = view.findViewById(R.id.device_list_item_view_seperate_line);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        BluetoothDevice device = activity.devices.get(i);
        holder.name.setText(device.getName());

        return view;
    }

}
