/*
 * Opens a Bluetooth printer on Robolectric's shadow socket, stores a name and an address in the
 * "defaultprinterinfo" preferences, and starts the printer info screen, which sends queries and
 * shows the answers. The loop takes the printer's part: it waits for each query, discards its
 * bytes and writes the matching reply. The screen must show the stored name and address and the
 * firmware and battery values parsed from the replies.
 */
package com.zenvania.app.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.TextView;

import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.home.ConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrintMachineActivityTest {

    @Test
    public void showsWhatThePrinterAnswersWithItsSavedNameAndAddress() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        assertTrue(PrinterInstance.getPrinterInstance(adapter.getRemoteDevice("00:11:22:33:44:55"), null, 0, null).openConnection());
        BluetoothPort port = (BluetoothPort) PrinterInstance.getConnectDevice();
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                .putString("name", "PT-60_ABCD").putString("address", "00:11:22:33:44:55").commit();
        ConnectionActivity.connect = true; // as the editor's connect leaves it
        try {
            PrintMachineActivity screen = Robolectric.buildActivity(PrintMachineActivity.class).setup().get();
            InputStream queries = shadowOf(port.mSocket).getOutputStreamSink();
            OutputStream answers = shadowOf(port.mSocket).getInputStreamFeeder();
            // Each query must reach the given length before its reply is sent, and the wait gives
            // up after 250 * 20 ms = 5 s.
            int[] queryLengths = {3, 3, 3, 7};
            String[] replies = {"V1.2 ", "Maker", "SN42", "80"};
            for (int i = 0; i < replies.length; i++) {
                for (int wait = 0; wait < 250 && queries.available() < queryLengths[i]; wait++) Thread.sleep(20);
                // The query's bytes are skipped, so available() then counts only the next query.
                queries.skip(queries.available());
                answers.write(replies[i].getBytes());
            }
            TextView name = screen.findViewById(R.id.tv_name);
            // The name appears only after the replies have been handled, so the test waits for it.
            TestSupport.waitUntil(() -> name.getText().length() > 0);
            assertEquals("PT-60_ABCD", name.getText().toString());
            assertEquals("00:11:22:33:44:55", ((TextView) screen.findViewById(R.id.tv_mac)).getText().toString());
            // The firmware reply "V1.2 " is shown without its trailing space.
            assertEquals("V1.2", ((TextView) screen.findViewById(R.id.tv_Firmware)).getText().toString());
            assertEquals("80", ((TextView) screen.findViewById(R.id.tv_battery)).getText().toString());
        } finally {
            // Closing in finally ends the connection even when an assertion fails.
            PrinterInstance.mPrinter.closeConnection();
        }
    }
}
