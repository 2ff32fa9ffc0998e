/*
 * Drives the printer SDK against Robolectric's shadow Bluetooth socket and a real loopback TCP
 * socket, checking the exact bytes a label becomes and how connections open, read and close.
 * printLabel draws a 32x16 bitmap and sends it through the static PrinterInstance.mPrinter that
 * openBluetoothPrinter or the WiFi test connected, then each test reads what reached the shadow
 * socket's sink or the accepted server socket. The printer instance, its receive thread and the
 * connect device are static, so they outlive a single test, and tearDown closes whatever printer
 * is still open.
 */
package com.telrovex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.telrovex.sdk.utils.PrintUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterInstanceTest {

    // A 32x16 label, ink at x 8..15 on rows 4, 5 and 7, printed as copy 1 of 2.
    private static final byte[] RASTER = {
            0x17, 4, 0, 4, 0, 4, 0, 2, 1, 14, 0, 0, 0, // 4 rows after 4 blank ones, 4 bytes wide, total 2, seq 1, 14 bytes
            0x16, 2, 0, (byte) 0xFF,
            0x16, 2, 0, (byte) 0xFF,
            0x15, 1,                                  // blank row 6; rows 8..15 are dropped
            0x16, 2, 0, (byte) 0xFF,
            0x0C};

    @After
    public void tearDown() {
        // mPrinter is null after a failed open, as in noPrinterListeningLeavesPortClosed, so the
        // close is guarded.
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.closeConnection();
        }
    }

    /** Opens the printer at 00:11:22:33:44:55 over Bluetooth, as the editor connects it, and returns its port. */
    private static BluetoothPort openBluetoothPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is switched on before connecting, because the tests expect
        // openConnection to return true here.
        shadowOf(adapter).setEnabled(true);
        assertTrue(PrinterInstance.getPrinterInstance(adapter.getRemoteDevice("00:11:22:33:44:55"), null, 0, null).openConnection());
        // The cast holds because the instance was created from a BluetoothDevice, so its connect
        // device is the Bluetooth port whose mSocket the tests read and feed.
        return (BluetoothPort) PrinterInstance.getConnectDevice();
    }

    // As PrintHelper.sendPrintData sends one copy of a label.
    private static void printLabel() {
        Bitmap label = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(label);
        Paint black = new Paint();
        // The rectangle spans x 8..15 on rows 4 and 5, and the next one fills row 7, which gives
        // the ink rows named in RASTER's comment.
        canvas.drawRect(8, 4, 16, 6, black);
        canvas.drawRect(8, 7, 16, 8, black);
        // 32 / 8 = 4 and 16 / 8 = 2 are passed as the size, and the last two arguments are the
        // "total 2, seq 1" in RASTER's header.
        assertTrue(PrinterInstance.mPrinter.printLabel(label, label.getWidth() / 8, label.getHeight() / 8, 2, 1));
    }

    @Test
    public void printsLabelOverBluetooth() throws Exception {
        InputStream sink = shadowOf(openBluetoothPrinter().mSocket).getOutputStreamSink();

        printLabel();

        // available() counts every byte written to the shadow socket so far; the whole array must
        // equal RASTER, so any extra byte before or after fails the test.
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertArrayEquals(RASTER, sent);
    }

    @Test
    public void bluetoothPortReconnectsAfterCloseAndReadsWhatThePrinterSentIntoTheCallersBuffer() throws Exception {
        BluetoothPort port = openBluetoothPrinter();
        // The same port object is closed and then opened again, and open must report success a
        // second time.
        port.close();
        assertTrue("reconnects", port.open());

        byte[] status = {0x1e, 0x02, 0x00};
        // Bytes written to the feeder are what the port reads from its socket, here the three
        // status bytes the printer would send.
        shadowOf(port.mSocket).getInputStreamFeeder().write(status);
        byte[] buffer = new byte[3];
        // read(timeout, buffer) returns the number of bytes copied into the caller's array, 3
        // here.
        assertEquals(3, port.read(1000, buffer));
        assertArrayEquals(status, buffer);
    }

    @Test
    public void commandsSentReportSuccessLengthsReadUnsignedAndCloseEndsTheReceiveThread() throws Exception {
        BluetoothPort port = openBluetoothPrinter();
        PrinterInstance printer = PrinterInstance.mPrinter;
        // Both start and print must report true once their commands have been written.
        assertTrue(printer.start(384, 240, 0));
        assertTrue(printer.print());

        // Read as little-endian pairs of unsigned bytes, 0x80 + 1 * 256 = 384 and 0xFF + 0 * 256 =
        // 255; a signed read would give 128 and -1 + 0 instead.
        shadowOf(port.mSocket).getInputStreamFeeder().write(new byte[]{(byte) 0x80, 1, (byte) 0xFF, 0});
        assertArrayEquals(new int[]{384, 255}, printer.queryLen());

        // The receive thread is taken before closing, so the test still holds it after
        // closeConnection.
        Thread receiver = PrinterInstance.thread;
        printer.closeConnection();
        // The join is bounded by one second, so a receive thread that never ends fails the
        // assertion rather than hanging the run.
        receiver.join(1000);
        assertFalse(receiver.isAlive());
    }

    @Test
    public void rotatedRowIsPaddedInBytesToThePrintWidth() {
        Bitmap row = Bitmap.createBitmap(32, 1, Bitmap.Config.ARGB_8888);
        row.eraseColor(Color.BLACK);
        // A 32-pixel black row, rotated, yields a length byte of 384 / 8 = 48 and 2 + 48 = 50
        // bytes in all, because the row is padded out to the 384-dot print width.
        byte[] line = PrintUtils.bitmapRowToBytesArrayNoPressed(row, 0, true);
        assertEquals(384 / 8, line[1]);
        assertEquals(2 + 384 / 8, line.length);
    }

    @Test
    public void printsLabelOverWiFi() throws Exception {
        // Port 0 makes the system choose a free port, with a backlog of 1, on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertTrue(PrinterInstance.getPrinterInstance("127.0.0.1", server.getLocalPort(), null).openConnection());
            // A printer opened by host and port reports device type 2.
            assertEquals(2, PrinterInstance.getDevicetype());
            try (Socket printer = server.accept()) {
                // The five-second timeout makes a missing or short print fail the read instead of
                // blocking it.
                printer.setSoTimeout(5000);
                printLabel();
                assertArrayEquals(RASTER, printer.getInputStream().readNBytes(RASTER.length));
            }
        }
    }

    @Test
    public void noPrinterListeningLeavesPortClosed() throws Exception {
        int port;
        // Binding and closing a server socket yields a port with nothing listening on it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        assertFalse(PrinterInstance.getPrinterInstance("127.0.0.1", port, null).openConnection());
        assertNull(PrinterInstance.mPrinter);
        // Even with no connection, getConnectDevice returns an object, and its write returns -3.
        assertEquals(-3, PrinterInstance.getConnectDevice().write(new byte[]{0x0C}));
    }
}
