/*
 * Drives two screens under Robolectric. The first is the print screen reached from the editor: its
 * print button first asks for Bluetooth, and once a printer connection is open it writes the
 * label's bytes to the shadow socket. The second is SaoActivity, whose scan icon starts
 * CaptureActivity for a result and shows the returned text as a toast. The print test uses the
 * static PrinterInstance.mPrinter and an editor from EditorScreen.open, so closePrinter tears both
 * down after every test.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.uitls.ExcelUtilYanCao;
import com.zenvania.app.view.stv.core.MoBan;
import com.zenvania.app.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaoActivityTest {

    @After
    public void closePrinter() throws InterruptedException {
        // Closing the editors first ends their printer-status loops before the shared printer's
        // connection is closed. mPrinter stays null in tests that never connected.
        EditorScreen.close();
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.closeConnection();
        }
    }

    @Test
    public void presetPrintSendsTheFilledLabelToThePrinter() throws Exception {
        NewActivity editor = EditorScreen.open(null);
        // Builds a MoBan from row 1, cell 0 of what ExcelUtilYanCao reads, with the size string
        // "30*50A". The editor then starts PrintActivity, whose intent the next line takes.
        new MoBan(editor, ExcelUtilYanCao.readXls(editor).get(1).get(0), "30*50A");
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        print.findViewById(R.id.printLabel).performClick();
        // The shadow adapter is still disabled, so the first click only asks the system to enable
        // Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(print).getNextStartedActivity().getAction());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The connection must open, or nothing reaches the socket whose sink is read below.
        assertTrue(PrinterInstance.getPrinterInstance(adapter.getRemoteDevice("00:11:22:33:44:55"), null, 0, null).openConnection());
        final InputStream sink = shadowOf(((BluetoothPort) PrinterInstance.getConnectDevice()).mSocket).getOutputStreamSink();
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The bytes the app writes to the socket come out of this sink. Reading them on another
        // thread collects every byte until the stream ends with -1 or is closed, which lands in
        // the empty catch.
        Thread drain = new Thread(() -> {
            try {
                for (int b; (b = sink.read()) != -1; ) {
                    sent.write(b);
                }
            } catch (Exception closed) {
            }
        });
        drain.start();

        print.findViewById(R.id.printLabel).performClick();
        byte[] bytes = sent.toByteArray();
        // Printing runs off the test thread, so this waits up to 250 × 20 ms, that is 5 seconds,
        // until the last byte collected is 0x01.
        for (int i = 0; i < 250 && (bytes.length == 0 || bytes[bytes.length - 1] != 0x01); i++) {
            Thread.sleep(20);
            bytes = sent.toByteArray();
        }
        // Checks only the frame: a fixed first byte, 50 (400 / 8) at index 5, more than 100 bytes
        // in all, and a fixed four-byte tail.
        assertEquals(0x17, bytes[0]);
        assertEquals(400 / 8, bytes[5]);
        assertTrue(bytes.length > 100);
        assertArrayEquals(new byte[]{0x0C, 0x10, 0x06, 0x01}, Arrays.copyOfRange(bytes, bytes.length - 4, bytes.length));
    }

    @Test
    public void scanButtonOpensTheScannerAndShowsWhatItRead() {
        SaoActivity sao = Robolectric.buildActivity(SaoActivity.class).setup().get();
        sao.findViewById(R.id.scan_iv).performClick();
        Intent scan = shadowOf(sao).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanner's answer carries its text in the "result" extra, and SaoActivity must show
        // that text unchanged as its latest toast.
        shadowOf(sao).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        assertEquals("6901234567892", ShadowToast.getTextOfLatestToast());
    }
}
