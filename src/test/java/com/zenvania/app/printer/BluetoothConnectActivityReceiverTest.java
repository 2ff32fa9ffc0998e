/*
 * Checks that the pairing receiver answers a pairing request with the PIN "1234" only for the
 * device whose address is held in ConnectionActivity.PrintMacAddress. Requests from the other
 * device and then from the printer are broadcast, and the main looper is run so both are delivered
 * before the PINs are read.
 */
package com.zenvania.app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenvania.app.home.ConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectActivityReceiverTest {

    @Test
    public void onlyTheChosenPrinterIsPairedWithThePin() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BluetoothConnectActivityReceiver(), new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice stranger = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        ConnectionActivity.PrintMacAddress = printer.getAddress();
        try {
            for (BluetoothDevice device : new BluetoothDevice[]{stranger, printer}) {
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            }
            // Broadcasts are delivered on the main looper, so it must run before the PINs are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(stranger).getPin());
            assertArrayEquals("1234".getBytes(), shadowOf(printer).getPin());
        } finally {
            // The static address is cleared even on failure, so other tests start with no chosen
            // printer.
            ConnectionActivity.PrintMacAddress = "";
        }
    }
}
