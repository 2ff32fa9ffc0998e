/*
 * Checks the printer screen's Bluetooth flow under Robolectric. A scan lists each found printer
 * once, and tapping a listed printer saves it in the defaultprinterinfo preferences and returns
 * RESULT_OK. With Bluetooth off the screen asks for it to be enabled and starts the scan only
 * after that. A refused permission reaches the caller's listener as false. Before each test the
 * connect and scan permissions are granted, the adapter is switched on, and the screen is opened
 * with search set.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    private ConnectionActivity activity;

    @Before
    public void openWithSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, so setup can start discovery
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // search is passed as the string "true", which is what makes the screen start scanning on
        // open.
        activity = Robolectric.buildActivity(ConnectionActivity.class,
                new Intent(app, ConnectionActivity.class).putExtra("search", "true")).setup().get();
    }

    /** The broadcast of a scan finding the printer of that address and name. */
    private static Intent found(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The name is set on the shadow device, because the list shows and saves the name the
        // broadcast's device reports.
        shadowOf(device).setName(name);
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    /** Taps the first printer listed and checks that it became the default under its name and address. */
    private void tapFirstAndExpectDefault(String name, String address) {
        ListView list = activity.findViewById(R.id.lv_blueTooch);
        // Measuring and laying out the list makes it create child views, so getChildAt(0) is not
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);

        SharedPreferences printer = activity.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE);
        assertEquals(name, printer.getString("name", ""));
        assertEquals(address, printer.getString("address", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void scanListsEachPrinterOnceAndTappingItMakesItTheDefault() {
        // Discovery is already running because setup started it.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        Intent found = found("00:11:22:33:44:55", "PT-60_ABCD");
        // The same device is announced twice, yet the list must hold it only once.
        activity.sendBroadcast(found);
        activity.sendBroadcast(found);
        // Idling delivers the queued broadcasts to the screen's receiver.
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_blueTooch)).getAdapter().getCount());
        tapFirstAndExpectDefault("PT-60_ABCD", "00:11:22:33:44:55");
    }

    @Test
    public void tappingAPrinterWhoseNameEndsInAnUnderscoreMakesItTheDefault() {
        // A name ending in an underscore has nothing after it, and it is still saved as it stands.
        activity.sendBroadcast(found("00:11:22:33:44:66", "PT60_"));
        ShadowLooper.idleMainLooper();

        tapFirstAndExpectDefault("PT60_", "00:11:22:33:44:66");
    }

    @Test
    public void bluetoothOffIsSwitchedOnAndThenTheScanStarts() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan started by setup is cancelled, so isDiscovering can only turn true again after
        // the enable result.
        adapter.cancelDiscovery();
        shadowOf(adapter).setEnabled(false);
        activity = Robolectric.buildActivity(ConnectionActivity.class,
                new Intent(activity, ConnectionActivity.class).putExtra("search", "true")).setup().get();
        // With the adapter off the screen asks for Bluetooth to be enabled instead of scanning.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertFalse("no scan while Bluetooth is off", adapter.isDiscovering());

        shadowOf(adapter).setEnabled(true);
        // The enable result must arrive with the adapter already on for the scan to start.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void refusedPermissionIsReportedToTheListener() {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // requestPermission keeps the listener until the result for its request code comes back.
        activity.requestPermission(Manifest.permission.CAMERA, new BaseActivity.OnRequestPermissionListener() {
            @Override
            public void onCompleted(boolean granted) {
                answer.set(granted);
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // -1 is PERMISSION_DENIED, which must reach the listener as false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(Boolean.FALSE, answer.get());
    }
}
