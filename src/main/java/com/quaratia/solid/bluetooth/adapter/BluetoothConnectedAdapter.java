/*
 * Shows each map as a row with its "DeviceName" text and a background set by its "DeviceType"
 * value. The headset icon comes from the flag given at construction, so every row shows the same
 * icon. The base class supplies the data list and mInflater.
 */
package com.quaratia.solid.bluetooth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.holder.ViewHolder;

import java.util.List;
import java.util.Map;

public class BluetoothConnectedAdapter extends BaseRecyclerAdapter<Map<String, Object>, ViewHolder> {

    private boolean isF;

    public BluetoothConnectedAdapter(Context context, List<Map<String, Object>> data, boolean tf) {
        super(context, data);
        this.isF = tf;
    }

    public boolean isF() {
        return isF;
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bluetooth_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Map<String, Object> data, int position) {

        // Concatenating with "" turns a missing key into the text "null" rather than throwing, so
        // a row without "DeviceType" gets the white background.
        String deviceName = data.get("DeviceName") + "";
        String deviceType = data.get("DeviceType") + "";

        holder.setText(R.id.tv_bluetooth, deviceName);

        // Only the exact string "yes" selects green; any other value, including "null", falls to
        // white.
        if (deviceType.equals("yes")) {
            holder.setBackgroundRes(R.id.ll_type, R.color.more_green);
        } else {
            holder.setBackgroundRes(R.id.ll_type, R.color.white);
        }

        if (isF) {
            holder.setImageResource(R.id.iv_headset, R.drawable.headset_yes);
        } else {
            holder.setImageResource(R.id.iv_headset, R.drawable.headset_no);
        }

    }

}
