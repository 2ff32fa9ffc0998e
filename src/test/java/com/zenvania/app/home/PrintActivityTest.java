/*
 * Prints a 30 x 20 mm label from the print screen to a Robolectric Bluetooth socket. The bytes
 * sent are checked against what printLabel writes for the same label, one copy at a time. print
 * taps Print and drains the socket until the print thread ends. copy renders the label as it
 * currently stands and appends the status query, so a test sets the text before each expected
 * copy. Other tests cover Excel page ranges, the count dialogs, the size row, and the paths with
 * no printer, an unreachable printer and Bluetooth off.
 */
package com.zenvania.app.home;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.printer.Print;
import com.zenvania.app.view.stv.core.Element;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintActivityTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private NewActivity editor;
    /**
     * This is the label's first element, which the tests fill with a serial number or with Excel
     * rows.
     */
    private Element text;

    @Before
    public void labelWithTextAndBarcode() throws Exception {
        // PrinterInstance's reader logs each poll of the socket while a job is on: keep no logs.
        ShadowLog.setCaptureLogsEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        editor = EditorScreen.open(null);
        // 30 x 20 mm keeps the wait after each copy short.
        editor._newform.setValue(2345, "30");
        editor._newform.setValue(3456, "20");
        // Adds two elements from the second tab; element 0 is the first one added.
        EditorScreen.pick(editor, R.id.tab_2, 0);
        EditorScreen.pick(editor, R.id.tab_2, 1);
        text = DrawArea.dragView.lb.Elements.get(0);
    }

    @After
    public void closePrinter() throws InterruptedException {
        EditorScreen.close();
        // Clears the static receive handler so none carries into the next test.
        PrinterInstance.receiveCallHandler = null;
        ShadowLog.setCaptureLogsEnabled(true);
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.closeConnection();
        }
    }

    private PrintActivity openPrintScreen(boolean printerChosen) {
        if (printerChosen) {
            // Saving a default printer lets Print link to ADDRESS; without it the job has no
            // printer.
            editor.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                    .putString("name", "PT-60_ABCD").putString("address", ADDRESS).commit();
        }
        editor.findViewById(R.id.topiv_print).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // This is the request code the editor starts the print screen with.
        assertEquals(9876, started.requestCode);
        return Robolectric.buildActivity(PrintActivity.class, started.intent).setup().get();
    }

    /** Taps Print and returns what reached the printer's socket by the end of the job. */
    private static byte[] print(PrintActivity screen) throws InterruptedException {
        screen.findViewById(R.id.printLabel).performClick();
        // Runs the main looper just far enough for the tap's work to start the job.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        InputStream socket = shadowOf(((BluetoothPort) PrinterInstance.getConnectDevice()).mSocket).getOutputStreamSink();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The pipe holds 1 KB; it breaks once the print thread has ended.
        Thread drain = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                // read returns -1 at the end of the stream, which ends the loop; a broken pipe
                // ends it through the exception instead.
                for (int n; (n = socket.read(buffer)) > 0; ) {
                    sent.write(buffer, 0, n);
                }
            } catch (IOException printThreadEnded) {
            }
        });
        drain.start();
        // Waits at most 30 s for the drain, so a stuck job fails on the asserts instead of
        // hanging.
        drain.join(30000);
        // Runs the work posted when the job ends, so the progress dialog can be checked as closed.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return sent.toByteArray();
    }

    /** One copy of the label as it stands now: the raster of its print bitmap, then the status query. */
    private static void copy(ByteArrayOutputStream expected, int total, int seq) throws IOException {
        Bitmap label = Print.CreatePrintBitmap(DrawArea.dragView.lb, true);
        BluetoothPort port = (BluetoothPort) PrinterInstance.getConnectDevice();
        OutputStream socket = port.outputStream;
        // Swaps the port's stream for the buffer only while printLabel writes, then restores the
        // stream the job used.
        port.outputStream = expected;
        // Passes the bitmap's width and height divided by 8, the copy total and this copy's
        // 1-based number.
        PrinterInstance.mPrinter.printLabel(label, label.getWidth() / 8, label.getHeight() / 8, total, seq);
        port.outputStream = socket;
        expected.write(new byte[]{0x10, 0x06, 0x01});
    }

    @Test
    public void printSendsEachCopyOfEachPageTurnedWithTheSerialNumberAdvancing() throws Exception {
        // Input mode 1 with A07 makes the text a serial number that the job advances.
        text.inputMode = 1;
        text._content = "A07";
        PrintActivity screen = openPrintScreen(true);
        screen.findViewById(R.id.jia_d).performClick();
        screen.findViewById(R.id.jia_x).performClick();
        ((RadioGroup) screen.findViewById(R.id.radioprintdirect)).getChildAt(1).performClick();
        screen.findViewById(R.id.jian_n).performClick();
        // After these taps, the job sends four copies in total at density 5, turned.
        assertEquals("5", ((TextView) screen.findViewById(R.id.text_n)).getText().toString());
        assertEquals(5, DrawArea.dragView.lb.printInfo.PrintDestiny);

        byte[] sent = print(screen);

        // The job leaves the serial at its last value, A08, so the expected copies reset it to A07
        // first.
        assertEquals("A08", text._content);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        text._content = "A07";
        // Copies 1 and 2 of 4 carry A07 and copies 3 and 4 carry A08, so the serial steps once per
        // two copies, not once per copy.
        copy(expected, 4, 1);
        copy(expected, 4, 2);
        text._content = "A08";
        copy(expected, 4, 3);
        copy(expected, 4, 4);
        assertArrayEquals(expected.toByteArray(), sent);
        assertEquals("19 bytes across: the 20 mm side, turned", 19, sent[5]);
        assertTrue("rows of ink", (sent[1] | sent[2]) != 0);
    }

    /** The text bound to the first column of an Excel sheet: a header row, then R1 to R5. */
    private void bindExcelRows() {
        text.inputMode = 2;
        text.dataSourceColIndex = 0;
        for (String cell : new String[]{"name", "R1", "R2", "R3", "R4", "R5"}) {
            // Row 0 is the header, so the data rows R1 to R5 are pages 1 to 5.
            DrawArea.dragView.excelDataSource.add(Collections.singletonList(cell));
        }
    }

    /** Taps the page row and enters the range in its dialog. */
    private static void choosePages(TextView pages, String range) {
        pages.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.height_et)).setText(range);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The page row shows the range exactly as typed.
        assertEquals(range, pages.getText().toString());
    }

    /** What the printer gets for these rows: one copy each, numbered in turn. */
    private byte[] copiesOf(String... rows) throws IOException {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        int seq = 1;
        for (String row : rows) {
            text._content = row;
            // total is the number of rows and seq counts from 1, so three rows give copies 1, 2
            // and 3 of 3.
            copy(expected, rows.length, seq++);
        }
        return expected.toByteArray();
    }

    @Test
    public void excelLabelPreviewsAndPrintsTheChosenRows() throws Exception {
        bindExcelRows();
        PrintActivity screen = openPrintScreen(true);
        TextView pages = screen.findViewById(R.id.print_page);
        // By default every data row is chosen, 1 to 5, and the header is not a page.
        assertEquals("1-5", pages.getText().toString());
        choosePages(pages, "1,3-5");
        assertEquals("R1", text._content);
        // Next skips page 2, which 1,3-5 leaves out, and moves to R3.
        screen.findViewById(R.id.next).performClick();
        assertEquals("R3", text._content);
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.printImage)).getDrawable()).getBitmap();
        // The preview is the print bitmap of the current row, rendered with the false flag.
        assertTrue(preview.sameAs(Print.CreatePrintBitmap(DrawArea.dragView.lb, false)));

        byte[] sent = print(screen);

        // Pages 1, 3, 4 and 5 give four copies, numbered 1 to 4.
        assertArrayEquals(copiesOf("R1", "R3", "R4", "R5"), sent);
    }

    @Test
    public void theRangeDialogReopensAfterAListWasEntered() throws Exception {
        bindExcelRows();
        PrintActivity screen = openPrintScreen(true);
        TextView pages = screen.findViewById(R.id.print_page);
        choosePages(pages, "2,4");
        // The second range replaces the earlier list completely, so only R1 to R3 print.
        choosePages(pages, "1-3");
        byte[] sent = print(screen);

        assertArrayEquals(copiesOf("R1", "R2", "R3"), sent);
    }

    @Test
    public void aRangeStartingAtRowThreePreviewsAndPrintsFromRowThreeAndACancelledDialogKeepsIt() throws Exception {
        bindExcelRows();
        PrintActivity screen = openPrintScreen(true);
        TextView pages = screen.findViewById(R.id.print_page);
        choosePages(pages, "3-5");
        // A mistyped range is refused and leaves no page chosen: the preview goes by the range shown.
        pages.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.height_et)).setText("3-");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Next moves from R3 to R4, so the preview still follows 3-5 after the refused entry.
        screen.findViewById(R.id.next).performClick();
        assertEquals("R4", text._content);
        pages.performClick();
        // Cancelling the dialog without a new entry leaves 3-5 in place for the job.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        byte[] sent = print(screen);

        assertArrayEquals(copiesOf("R3", "R4", "R5"), sent);
    }

    @Test
    public void anEmptyCountInAnyOfTheCountDialogsIsRefusedWithTheRangeMessage() {
        PrintActivity screen = openPrintScreen(false);
        // Each pair holds a count row and the message its dialog shows for empty input: text_x
        // uses srfw, while text_d and text_f share srfw_kz.
        int[][] dialogs = {{R.id.text_x, R.string.srfw}, {R.id.text_d, R.string.srfw_kz}, {R.id.text_f, R.string.srfw_kz}};
        for (int[] dialog : dialogs) {
            screen.findViewById(dialog[0]).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.height_et)).setText("");
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            assertEquals(screen.getString(dialog[1]), ShadowToast.getTextOfLatestToast());
            // A refused count keeps its dialog open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // text_d still shows 1 after the refusals.
        assertEquals("1", ((TextView) screen.findViewById(R.id.text_d)).getText().toString());
    }

    @Test
    public void theSizeRowReadsWidthByHeight() {
        ViewGroup row = (ViewGroup) openPrintScreen(false).findViewById(R.id.tv_w).getParent();
        StringBuilder shown = new StringBuilder();
        // Starts at child 1, skipping the row's first child, and joins the text of every later
        // child.
        for (int i = 1; i < row.getChildCount(); i++) {
            shown.append(((TextView) row.getChildAt(i)).getText());
        }
        assertEquals("30.0×20.0mm", shown.toString());
    }

    @Test
    public void withoutAPrinterPrintReportsTheBrokenConnection() {
        PrintActivity screen = openPrintScreen(false);
        // No default printer was saved, so the job fails at once with the connection message and
        // the progress dialog closes.
        screen.findViewById(R.id.printLabel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(screen.getString(R.string.ljzt), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void printerOutOfReachEndsTheJobWithAMessage() throws Exception {
        PrintActivity screen = openPrintScreen(true);
        screen.findViewById(R.id.printLabel).performClick();
        // Neither link opens: the shadowed socket is closed, and the insecure retry needs Bluetooth on.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        // With Bluetooth turned off after the tap, the job fails on its own thread, so the dialog
        // is polled until it closes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.ljdyjsb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnAndARefusalIsShown() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        PrintActivity screen = openPrintScreen(true);
        screen.findViewById(R.id.printLabel).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // With the adapter off, Print asks the system to enable Bluetooth instead of printing.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // A cancelled request ends in the refusal toast.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.byxkqly), ShadowToast.getTextOfLatestToast());
    }
}
