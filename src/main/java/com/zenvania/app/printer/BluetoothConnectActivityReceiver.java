/*
 * Handles three Bluetooth broadcasts for a printer link. It answers pairing requests from the
 * selected printer with a fixed PIN and shows a toast as the bond state changes. When the
 * connected printer's link drops, it clears the shared printer handle and saved address and sets
 * ConnectionActivity.connect to true. State is shared through static fields of the home
 * activities.
 */
package com.zenvania.app.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telrovex.sdk.PrinterInstance;
import com.zenvania.app.home.ConnectionActivity;
import com.zenvania.app.home.NewActivity;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver {

    /**
     * PIN passed to setPin; getBytes encodes it with the platform default charset.
     */
    String strPsw = "1234";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.i("tag11111", "ddd");
            // Only the printer chosen in the app is paired with the PIN; a request from any other
            // device goes on to the system, which asks the user.
            if (btDevice == null || !btDevice.getAddress().equalsIgnoreCase(ConnectionActivity.PrintMacAddress)) {
                return;
            }
            try {
                // For an ordered broadcast this stops lower-priority receivers from also handling
                // this pairing request.
                abortBroadcast();
                // setPin is called by reflection; its result is not used, and any lookup or invoke
                // failure is only printed.
                Boolean result = (Boolean) btDevice.getClass().getDeclaredMethod("setPin", byte[].class).invoke(btDevice, strPsw.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond states other than these three produce no log or toast.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    Log.d("BlueToothTestActivity", "取消配对");
                    Toast.makeText(context, "取消配对", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothDevice.BOND_BONDING:
                    Log.d("BlueToothTestActivity", "正在配对......");
                    Toast.makeText(context, "正在配对......", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d("BlueToothTestActivity", "完成配对");
                    Toast.makeText(context, "完成配对", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only a drop of the address saved in NewActivity resets state; once that field is
            // cleared, a later disconnect of the same device no longer matches.
            if (device.getAddress().equals(NewActivity.deviceaddress)) {
                PrinterInstance.mPrinter = null;
                NewActivity.deviceaddress = "";
                ConnectionActivity.connect = true;
            }
        }
    }
}
