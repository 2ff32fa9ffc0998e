/*
 * Turns system Bluetooth broadcasts into calls on one Listener: connections, disconnections and
 * devices found during discovery. Listening starts in the constructor, so creating an instance is
 * all that is needed. Broadcasts registered this way arrive on the main thread.
 */
package com.zenvania.app.uitls;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports Bluetooth connections, disconnections and found devices to a listener. It registers
 * itself on the given context; the owner unregisters it there.
 */
public class BtReceiver extends BroadcastReceiver {

    public interface Listener {
        void connectionSucceeded(BluetoothDevice device);

        void sisconnect(BluetoothDevice device);

        /** rssi is the signal strength in dBm. */
        void discoveryDevice(BluetoothDevice device, int rssi);
    }

    private final Listener mListener;

    public BtReceiver(Context context, Listener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Each new instance is a separate registration, so two live instances would deliver every
        // event twice.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only the three actions added to the filter reach this switch.
        switch (intent.getAction()) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                mListener.connectionSucceeded(device);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                mListener.sisconnect(device);
                break;
            case BluetoothDevice.ACTION_FOUND:
                // EXTRA_RSSI is stored as a short. When it is absent, Short.MIN_VALUE (-32768) is
                // passed, which a listener can tell apart from a real reading.
                mListener.discoveryDevice(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
                break;
        }
    }
}
