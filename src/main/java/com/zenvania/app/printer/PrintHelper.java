/*
 * Prints a label bitmap on a background thread, repeating it for each selected page or data row
 * and for each copy. PrintBitmap stores the job settings and starts printThread, which runs
 * printExcute. That loop updates the label through newLabelInfo, re-renders the bitmap, and passes
 * each copy to sendPrintData, which picks one of three printer paths by the printer name prefix.
 * Progress and connection failures are posted to Handlers so the dialog and toasts are updated on
 * the thread that built this object. The static counters and the stopPrint/ispuseprint flags are
 * shared with PrintErrorListener and the progress dialog's dismiss listener, which stop or pause
 * the loop.
 */
package com.zenvania.app.printer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syrovia.lpapi.LPAPI;
import com.telrovex.sdk.PrinterInstance;
import com.zenvania.app.R;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.home.ConnectionActivity;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.TableElement;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintHelper {

    Label _lb;

    /**
     * Loop position shared across threads: a 1-based data row in the spreadsheet branch, a count
     * of pages started otherwise; the dismiss listener resets it to 1 and PrintErrorListener may
     * increment it.
     */
    static int currentPrintIndex = 1;
    static Dialog errorDialog;
    /**
     * Denominator of the progress text and the total passed to the generic printer path: selected
     * pages times copies, e.g. 3 pages × 2 copies = 6.
     */
    static int totalPrintCount = 1;
    List<Integer> dataPages;
    Context _context;


    /**
     * 1-based number of the copy being sent, counted across all pages.
     */
    static int currentSeq = 1;
    static Thread printThread;

    private int mWidth, mHeight, mCount;
    Bitmap mBitmap;
    NewProgressDialog _dialog;
    int des = 0;
    int speed = 0;

    int iswitch;

    /**
     * Reads the "result" byte array; status ends as the last positive byte, e.g. {0x00, 0x4f,
     * 0x00} gives 0x4f, or 0 when none is positive (Java bytes are signed, so values from 0x80 up
     * count as negative).
     */
    public Handler callback = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Bundle b = msg.getData();
            byte[] data = b.getByteArray("result");
            status = 0;
            for (byte aByte : data) {

                if (aByte > 0) {
                    status = aByte;
                }
            }
            Log.d("9999", String.valueOf(status));
            if (status == 0x4b) {
            } else if (status == 0x4f) {
            } else if (status == 0) {
            }
        }
    };

    /**
     * stopPrint ends the print loop at its next check and ispuseprint holds it in a busy-wait
     * until cleared; both are set from the UI side (dismiss listener, PrintErrorListener) and read
     * by the print thread.
     */
    boolean stopPrint = false;
    boolean ispuseprint = false;


    public PrintHelper(Context context, NewProgressDialog mProgress, Label lb) {

        this._lb = lb;
        this._dialog = mProgress;
        // Any dismissal of the progress dialog, including the one at the end of printExcute and
        // the one in connectHandler, stops the loop and resets the shared index and error dialog.
        mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                stopPrint = true;
                ispuseprint = false;
                currentPrintIndex = 1;
                errorDialog = null;
            }
        });
        _context = context;
    }

    /**
     * Stores the job settings and returns at once; printing runs on a new thread kept in the
     * static printThread. dds lists the selected pages or data rows and mCount is the copies per
     * page.
     */
    public void PrintBitmap(List<Integer> dds, final int mCount, int des, int speed, Bitmap mBitmap, final Handler callback) {

        this.mCount = mCount;
        this.mBitmap = mBitmap;
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        this.des = des;
        this.speed = speed;
        dataPages = dds;
        printThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Uses the callback parameter, not the callback field.
                printExcute(callback);
            }
        });

        printThread.start();
    }

    void printExcute(Handler callback) {

        // With no copies or an empty bitmap nothing is printed and the progress dialog is left
        // open.
        if (mCount == 0 || mHeight == 0) {
            return;
        }
        // Names longer than five characters not starting with "PT-80", "T3200" or "K" use
        // PrinterInstance.mPrinter, so the job aborts, telling the connection failed, when it is
        // not connected.
        if ((_lb.printInfo.PrintName.length() > 5) && (!_lb.printInfo.PrintName.startsWith("PT-80")
                && !_lb.printInfo.PrintName.startsWith("T3200")
                && !_lb.printInfo.PrintName.startsWith("K"))) {
            if (PrinterInstance.mPrinter == null) {
                connectHandler.sendEmptyMessage(0);
                return;
            }
        }


        ConnectionActivity.connect = false;
        SharedPreferences sprefs = _context.getSharedPreferences("defaultprinterinfo", 0);
        NewActivity.deviceaddress = sprefs.getString("address", "");
        // Printer replies go to the Handler passed to PrintBitmap.
        PrinterInstance.receiveCallHandler = callback;
        // Resets the shared state so a pause or stop left from an earlier job does not carry over.
        stopPrint = false;
        ispuseprint = false;
        currentPrintIndex = 1;
        currentSeq = 1;
        // 设置打印浓度和打印速度

        if (_lb.printInfo.PrintName.length() > 5 && (!_lb.printInfo.PrintName.startsWith("PT-80")
                && !_lb.printInfo.PrintName.startsWith("T3200")
                && !_lb.printInfo.PrintName.startsWith("K"))) {
            PrinterInstance.mPrinter.setPrintDesity(des);
            PrinterInstance.mPrinter.setPrintSpeed(speed);
        }

        // Spreadsheet branch: row 0 of excelDataSource is skipped (newLabelInfo reads row
        // dataindex + 1), so totalCount is the number of data rows and currentPrintIndex walks
        // them 1..totalCount, printing mCount copies of each row whose number is in dataPages.
        // E.g. header plus 3 rows, dataPages [1, 3], mCount 2: rows 1 and 3 each print twice with
        // index 1..4; a duplicate entry prints its row again.
        if (DrawArea.dragView.excelDataSource.size() > 0) {

            currentPrintIndex = 0;
            int totalCount = DrawArea.dragView.excelDataSource.size() - 1;
            totalPrintCount = dataPages.size() * mCount;
            int index = 1;
            while (currentPrintIndex < totalCount) {

                currentPrintIndex++;
                for (Integer dd : dataPages) {

                    if (currentPrintIndex == dd) {
                        // Row numbers are 1-based here while newLabelInfo takes a 0-based index;
                        // only index 0 leaves serial fields unstepped.
                        newLabelInfo(currentPrintIndex - 1);
                        for (int i = 1; i <= mCount; i++) {
                            if (stopPrint) {
                                return;
                            }
                            // Spins while paused; a stop during the pause still ends the job.
                            while (ispuseprint) {
                                if (stopPrint) {
                                    return;
                                }
                            }
                            // index is the running copy number shown as progress and sent to the
                            // printer.
                            sendPrintData(index);
                            index++;
                        }
                    }
                }
            }
        } else {
            // Page branch: only the size of dataPages is used, not its values. The first page
            // keeps the label as designed (newLabelInfo(0)) and each later page steps serial
            // fields once before its copies, e.g. 3 pages × 2 copies sends copies numbered 1..6.
            currentPrintIndex = 0;
            int totalCount = dataPages.size();
            int index = 1;
            totalPrintCount = dataPages.size() * mCount;
            while (currentPrintIndex < totalCount) {

                newLabelInfo(currentPrintIndex);
                currentPrintIndex++;
                if (index <= 0) {
                    return;
                }
                for (int i = 1; i <= mCount; i++) {
                    if (stopPrint) {
                        return;
                    }
                    while (ispuseprint) {
                        if (stopPrint) {
                            return;
                        }
                    }
                    sendPrintData(index);
                    index += 1;
                }
            }
        }

        // Reached only when all copies were sent; the dismiss listener then sets stopPrint and
        // resets the index.
        _dialog.dismiss();
    }


    /**
     * Prepares the label for 0-based data index dataindex by writing spreadsheet values and
     * stepping serials in place, then re-renders mBitmap. Changes build up: each call with
     * dataindex > 0 steps from the values left by the previous call.
     */
    void newLabelInfo(int dataindex) {

        if (DrawArea.dragView.excelDataSource.size() > 0) {

            // Row dataindex + 1 skips the header row; elements with inputMode 2 and a non-negative
            // column index take that cell's text.
            List<String> datalst = DrawArea.dragView.excelDataSource.get(dataindex + 1);
            for (Element elelement : _lb.Elements) {
                if (elelement.inputMode == 2 && elelement.dataSourceColIndex >= 0) {
                    elelement._content = datalst.get(elelement.dataSourceColIndex);
                }
            }
        }

        // Index 0 prints the label as designed; increments start from the second label.
        if (dataindex > 0) {
            for (Element element : _lb.Elements) {
                if (element.type == 5) { //表格类型
                    TableElement tabEle = (TableElement) element;
                    for (int i = 1; i < tabEle.rowcount + 1; i++) { //行
                        for (int j = 1; j < tabEle.cellcount + 1; j++) {    //列
                            // Cell keys are "row,col", both 1-based. A cell with a text type has
                            // its content increased by that type read as an integer, e.g. content
                            // "5" with type "1" becomes "6"; Integer.parseInt throws
                            // NumberFormatException if either is not an integer.
                            String texttype = tabEle.texttypemap.get(String.valueOf(i) + "," + String.valueOf(j)); //获取表格文本类型
                            if (texttype != null) {
                                String content = tabEle.contentmap.get(String.valueOf(i) + "," + String.valueOf(j));
                                if (content != null) {
                                    int newcontentint = Integer.parseInt(content) + Integer.parseInt(texttype);
                                    tabEle.contentmap.put(String.valueOf(i) + "," + String.valueOf(j), String.valueOf(newcontentint));
                                }
                            }
                        }
                    }
                }
                if (element.inputMode == 1) {
                    // When FormatUtil.isNumeric accepts the content, the whole text is parsed,
                    // stepped by ddStep, capped at 9999999999999999 and left-padded with zeros to
                    // its old length: "0099" with step 1 becomes 100 padded to "0100", while "99"
                    // becomes "100" with no padding.
                    if (FormatUtil.isNumeric(element._content)) {
                        BigInteger maxInt = new BigInteger("9999999999999999");
                        BigInteger a = new BigInteger(element._content);
                        int len = element._content.length();
                        a = a.add(BigInteger.valueOf(element.ddStep));
                        a = a.min(maxInt);

                        String s = String.valueOf(a);
                        len = len - s.length();
                        String pre = "";
                        for (int i = 0; i < len; i++) {
                            pre += "0";
                        }

                        element._content = pre + a;
                    } else {
                        // Otherwise only a trailing run of digits is stepped and the padding keeps
                        // the total length, e.g. "A009" with step 1: "009" becomes 10, pad = 4 - 2
                        // - 1 = 1, giving "A010". Content without trailing digits is left
                        // unchanged.
                        Pattern numberPat = Pattern.compile("\\d+$");
                        Matcher matcher = numberPat.matcher(element._content);
                        if (matcher.find()) {

                            BigInteger maxInt = new BigInteger("9999999999999999");

                            BigInteger a = new BigInteger(matcher.group());
                            int len = element._content.length();
                            a = a.add(BigInteger.valueOf(element.ddStep));
                            a = a.min(maxInt);
                            len = len - String.valueOf(a).length();
                            len = len - element._content.substring(0, element._content.length() - matcher.group().length()).length();
                            String pre = "";
                            for (int i = 0; i < len; i++) {
                                pre += "0";
                            }
                            String tar = element._content.substring(0, element._content.length() - matcher.group().length()) + pre + a;
                            element._content = tar;
                        }
                    }
                }
            }
        }

        // The bitmap is rebuilt from the updated label and the cached size follows it.
        mBitmap = Print.CreatePrintBitmap(_lb, true);
        mHeight = mBitmap.getHeight();
        mWidth = mBitmap.getWidth();
    }


    /**
     * result, error, status and sb2 feed showError; status is also set by the callback Handler.
     */
    StringBuilder sb2 = new StringBuilder();
    boolean result = false;
    int error = -1;
    int status = -1;


    /**
     * Sends one copy: posts the progress text, prints mBitmap on the path chosen by the printer
     * name, then sleeps to pace the next copy. The parameter also updates the static currentSeq.
     */
    void sendPrintData(int currentSeq) {

        PrintHelper.currentSeq = currentSeq;
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putInt("c", PrintHelper.currentSeq);
        b.putInt("t", totalPrintCount);
        msg.setData(b);
        // 每次打印一份
        refreshUI.sendMessage(msg);
        Log.w("TAG", "ccccccccccccccccc11111" + System.currentTimeMillis());

        // Names starting with "PT-80" go through LPAPI with density and speed in a Bundle; a new
        // instance is created for each copy.
        if (_lb.printInfo.PrintName.startsWith("PT-80")) {
            LPAPI api = LPAPI.Factory.createInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("PRINT_DENSITY", des);
            bundle.putInt("PRINT_SPEED", speed);
            api.printBitmap(mBitmap, bundle);
        } else if (_lb.printInfo.PrintName.startsWith("T3200") || _lb.printInfo.PrintName.startsWith("K")) {
            // Without a connected printer the copy is skipped, along with the wait.
            if (PrinterInstance.mPrinter == null) {
                return;
            }
            Log.w("TAG", "ccccccccccccccccc22222" + System.currentTimeMillis() + PrintHelper.currentSeq);
            // Density and speed are passed with each label on this path.
            PrinterInstance.mPrinter.printLabel(mBitmap, false, false, false, 1, des, speed);

        } else {
            if (PrinterInstance.mPrinter == null) {
                return;
            }
            System.out.println("Current Date: " + (System.currentTimeMillis()));
            Log.w("TAG", "ccccccccccccccccc6666" + System.currentTimeMillis());

            // Width and height are given in bytes of 8 pixels each, with the job total and this
            // copy's sequence number.
            PrinterInstance.mPrinter.printLabel(mBitmap, mBitmap.getWidth() / 8, mBitmap.getHeight() / 8, totalPrintCount, PrintHelper.currentSeq);
            PrinterInstance.mPrinter.sendBytesData(new byte[]{0x10, 0x06, 0x01});
        }
        // Wait in milliseconds grows with the bitmap area in bytes, in integer arithmetic: a 384 ×
        // 240 bitmap gives 48 × 30 = 1440, / 5 = 288, + 600 = 888 ms.
        long timer = ((mBitmap.getWidth() / 8) * (mBitmap.getHeight() / 8) / 5 + 600);
        try {
            Thread.sleep(timer);
        } catch (InterruptedException e) {
            // An interrupt only cuts this wait short; the caller's loop goes on.
            e.printStackTrace();
        }

    }


    /**
     * Both Handlers are bound to the looper of the thread that builds this PrintHelper, so
     * messages from the print thread update the dialog and show toasts there.
     */
    Handler connectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissing runs the dismiss listener, which sets stopPrint.
            _dialog.dismiss();
            Toast.makeText(_context, _context.getResources().getString(R.string.ljdyjsb), Toast.LENGTH_SHORT).show();
        }
    };
    Handler refreshUI = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            // Progress reads as the label text followed by "c/t", e.g. copy 2 of 6 ends in "2/6".
            String message = _context.getResources().getString(R.string.zzdy) + String.valueOf(data.getInt("c")) + "/" + String.valueOf(data.getInt("t") + "");

            _dialog.getMessageView().setText(message);
        }
    };

    void showError() {

        // Hides rather than dismisses the progress dialog, so the dismiss listener does not run
        // and the stop flag and index keep their values.
        _dialog.hide();

        if (result) {
            Toast.makeText(_context, _context.getString(R.string.multi_print_content_success), Toast.LENGTH_SHORT).show();
        } else {

            StringBuffer sb = new StringBuffer();
            // error -1 and 0 give a fixed message; 1 adds lines for a clear 0x04 bit and a set
            // 0x40 bit; 2 adds one line for each set bit among 0x04, 0x08, 0x10 and 0x20; 3 and 4
            // add fixed text; any other value gives an empty toast.
            if (error == -1) {
                sb.append(_context.getResources().getString(R.string.main_printer));
            } else if (error == 0) {
                sb.append(_context.getString(R.string.multi_print_content_error0));
            } else if (error == 1) {
                sb.append(_context.getString(R.string.multi_print_content_error0) + "(" + _context.getString(R.string.multi_print_content_error1) + ":" + status + ")\n");
                if ((status & 0x04) == 0) {
                    sb.append(_context.getString(R.string.multi_print_content_nodata) + "\n");
                }
                if ((status & 0x40) == 0x40) {
                    sb.append(_context.getString(R.string.multi_print_content_cancel) + "\n");
                }
            } else if (error == 2) {
                sb.append(_context.getString(R.string.multi_print_content_error0) + "(" + _context.getString(R.string.multi_print_content_error2) + ":" + status + ")\n");
                if ((status & 0x04) == 0x04) {
                    sb.append(_context.getString(R.string.multi_print_content_paper_out) + "\n");
                }
                if ((status & 0x08) == 0x08) {
                    sb.append(_context.getString(R.string.multi_print_content_cover_open) + "\n");
                }

                if ((status & 0x10) == 0x10) {
                    sb.append(_context.getString(R.string.multi_print_machine_core_error) + "\n");
                }

                if ((status & 0x20) == 0x20) {
                    sb.append(_context.getString(R.string.multi_print_overheating) + "\n");
                }

            } else if (error == 3) {
                sb.append(_context.getString(R.string.multi_print_content_error0) + "打印被取消\n");

            } else if (error == 4) {
                sb.append(_context.getString(R.string.multi_print_content_error0) + "打印暂停\n");
            }

            Toast.makeText(_context, sb.toString(), Toast.LENGTH_SHORT).show();

            // Extra text collected in sb2 appears as a second toast.
            if (sb2.length() > 0) {
                Toast.makeText(_context, sb2.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
