package com.quaratia.solid.bluetooth.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙与打印机状态广播，交给监听者处理
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.receive(context, intent);
        }
    }

    public interface ActionListener {
        void receive(Context context, Intent intent);
    }
}
