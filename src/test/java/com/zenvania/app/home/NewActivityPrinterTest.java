/*
 * Checks how the editor links to a Bluetooth printer and keeps its status line current. A printer
 * saved in defaultprinterinfo is connected when the editor opens, and ACL disconnect and connect
 * broadcasts for that device flip the status. A printer picked on the connection screen comes back
 * as a result and is connected. The status is the device name split at the underscore onto two
 * lines, with the unlinked text added while no link is up.
 */
package com.zenvania.app.home;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovex.sdk.PrinterInstance;
import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.EditorScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewActivityPrinterTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * A remote device is created for each test instance and named in bluetoothOn.
     */
    private final BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The name PT-60_ABCD is what the status shows as PT-60 over ABCD.
        shadowOf(printer).setName("PT-60_ABCD");
    }

    @After
    public void closePrinter() throws InterruptedException {
        EditorScreen.close();
        // A dropped printer is reconnected after 10 s on a thread of its own: stop it before other tests run.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            // Matches a thread sleeping directly inside a run method of NewActivity or any nested
            // class, since nested class names start with the outer name.
            if (stack.length > 1 && stack[0].getMethodName().equals("sleep")
                    && stack[1].getClassName().startsWith(NewActivity.class.getName()) && stack[1].getMethodName().equals("run")) {
                thread.getKey().interrupt();
            }
        }
        // Closing the shared static printer connection keeps one test's link from carrying into
        // the next.
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.closeConnection();
        }
    }

    /** The status is redrawn about once a second, off the main thread. */
    private static void waitForStatus(TextView status, String text) throws InterruptedException {
        waitUntil(() -> status.getText().toString().equals(text));
        assertEquals(text, status.getText().toString());
    }

    @Test
    public void savedPrinterIsConnectedAndTheStatusFollowsItsLink() throws Exception {
        // Saving a name and address as the default printer before the editor opens makes the
        // editor connect without any tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                .putString("name", "PT-60_ABCD").putString("address", ADDRESS).commit();
        NewActivity editor = EditorScreen.open(null);
        TextView status = editor.findViewById(R.id.tv_myprint);
        waitForStatus(status, "PT-60\nABCD");
        assertTrue(PrinterInstance.getConnectDevice().isconnected());

        // The disconnect broadcast for this device clears the shared printer and marks the status
        // unlinked.
        editor.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitForStatus(status, "PT-60( " + editor.getString(R.string.ununited) + ")\nABCD");
        assertNull(PrinterInstance.mPrinter);

        // The connect broadcast for the same device brings the plain status back.
        editor.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitForStatus(status, "PT-60\nABCD");
    }

    @Test
    public void printerChosenOnTheConnectionScreenIsConnectedAndShown() throws Exception {
        NewActivity editor = EditorScreen.open(null);
        editor.findViewById(R.id.tv_myprint).performClick();
        ShadowActivity.IntentForResult search = shadowOf(editor).getNextStartedActivityForResult();
        // Tapping the status line starts the connection screen under this request code.
        assertEquals(3333, search.requestCode);

        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, search.intent).setup().get();
        connection.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // Runs the found-device broadcast's work on the main looper so the list holds the printer.
        ShadowLooper.idleMainLooper();
        ListView list = connection.findViewById(R.id.lv_blueTooch);
        // The list has no child views until it is measured and laid out, and getChildAt(0) needs
        // one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(editor).receiveResult(search.intent, shadowOf(connection).getResultCode(), shadowOf(connection).getResultIntent());

        waitForStatus(editor.findViewById(R.id.tv_myprint), "PT-60\nABCD");
        assertTrue(PrinterInstance.getConnectDevice().isconnected());
    }
}
